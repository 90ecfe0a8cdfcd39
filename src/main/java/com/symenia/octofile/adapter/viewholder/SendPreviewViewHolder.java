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

/**
 * Row for a file to send: name, size text, a type icon chosen from the name, and a select icon.
 */
public final class SendPreviewViewHolder extends MultiSelectAdapterViewHolder<SendFilePreviewBean> {
    public final ImageView selectImageView;

    public final View backgroundView;

    public final TextView detailView;

    public final ImageView fileTypeIconView;

    public final TextView titleView;

    public final ImageView iconView;

    public SendPreviewViewHolder(View view, SelectionListener selectionListener) {
        super(view, selectionListener);
        ImageView imageView = view.findViewById(ViewIds.iconImageView);
        iconView = imageView;
        TextView textView1 = view.findViewById(ViewIds.titleTextView);
        titleView = textView1;
        TextView textView2 = view.findViewById(ViewIds.detailTextView);
        detailView = textView2;
        selectImageView = view.findViewById(ViewIds.selectImageView);
        backgroundView = view.findViewById(ViewIds.backgroundView);
        fileTypeIconView = view.findViewById(ViewIds.fileTypeIconImageView);
    }

    /**
     * Unknown states fall to default and leave the select icon unchanged.
     */
    @Override
    public void setSelectState(int selectState) {
        System.out.println(selectState);
        // 0 hides the select icon, 1 shows it checked, 2 shows it unchecked
        switch (selectState) {
            case 1:
                ImageView imageView = selectImageView;
                imageView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(R.drawable.list_select).into(selectImageView);
                break;
            case 0:
                ImageView imageView1 = selectImageView;
                imageView1.setVisibility(View.GONE);
                break;
            case 2:
                ImageView imageView2 = selectImageView;
                imageView2.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(R.drawable.list_deselect).into(selectImageView);
                break;
            default:
                break;
        }
    }
    @Override
    public void onItemDataUpdated(int position, SendFilePreviewBean date) {
        super.onItemDataUpdated(position, date);
        titleView.setText(date.getName());
        detailView.setText(AppHelpers.sizeWithTwoDecimals(date.getSize()));
        // Both visibilities are set on every bind, so a reused holder never keeps another row's:
        // the plain icon stays hidden, the background shown.
        iconView.setVisibility(View.INVISIBLE);
        View view = backgroundView;
        view.setVisibility(View.VISIBLE);
        // The type icon is picked from the name alone, not from the file's content.
        Glide.with(getContext()).load(AppHelpers.fileIcon(date.getName())).into(fileTypeIconView);
    }
}
