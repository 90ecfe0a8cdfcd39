/*
 * Binds a file chosen for sending to a row with the name, the size, a file-type icon and a select
 * marker. On every bind the plain icon view is hidden and the background is shown. The type icon
 * is picked from the file name through AppHelpers.fileIcon. As in the other multi-select rows, the
 * base bind notifies the selection listener first.
 */
package com.symenia.octofile.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.symenia.octofile.R;
import com.symenia.octofile.bean.SendFilePreviewBean;

import app.ViewIds;
import app.common.base.ui.adapter.SelectionListener;

import com.bumptech.glide.Glide;
import com.symenia.octofile.util.AppHelpers;

public final class SendPreviewViewHolder extends MultiSelectAdapterViewHolder<SendFilePreviewBean> {
    public final ImageView selectImageView;

    public final View backgroundView;

    public final TextView detailView;

    public final ImageView fileTypeIconView;

    public final TextView titleView;

    public final ImageView iconView;

    /**
     * Six views are looked up, and each one must exist in the layout or the first bind or
     * select-state change that uses it throws.
     */
    public SendPreviewViewHolder(View view, SelectionListener selectionListener) {
        super(view, selectionListener);
        iconView = view.findViewById(ViewIds.iconImageView);
        titleView = view.findViewById(ViewIds.titleTextView);
        detailView = view.findViewById(ViewIds.detailTextView);
        selectImageView = view.findViewById(ViewIds.selectImageView);
        backgroundView = view.findViewById(ViewIds.backgroundView);
        fileTypeIconView = view.findViewById(ViewIds.fileTypeIconImageView);
    }

    /**
     * Values outside 0, 1 and 2 fall to default and leave the marker unchanged.
     */
    @Override
    public void setSelectState(int selectState) {
        System.out.println(selectState);
        // 0 hides the select icon, 1 shows it checked, 2 shows it unchecked
        switch (selectState) {
            case 1:
                selectImageView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(R.drawable.list_select).into(selectImageView);
                break;
            case 0:
                selectImageView.setVisibility(View.GONE);
                break;
            case 2:
                selectImageView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(R.drawable.list_deselect).into(selectImageView);
                break;
            default:
                break;
        }
    }
    @Override
    public void onItemDataUpdated(int position, SendFilePreviewBean data) {
        super.onItemDataUpdated(position, data);
        titleView.setText(data.getName());
        // The size text comes from sizeWithTwoDecimals, the same formatter the application and
        // download rows use.
        detailView.setText(AppHelpers.sizeWithTwoDecimals(data.getSize()));
        // Both visibilities are set unconditionally, so a reused row always ends with iconView
        // hidden and backgroundView shown, whatever it showed before.
        iconView.setVisibility(View.INVISIBLE);
        backgroundView.setVisibility(View.VISIBLE);
        // The icon is chosen from the name string alone, so two files with the same name always
        // get the same type icon.
        Glide.with(getContext()).load(AppHelpers.fileIcon(data.getName())).into(fileTypeIconView);
    }
}
