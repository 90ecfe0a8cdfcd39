/*
 * Binds a device-management entry to a row with a title, a logo and a select marker. Like the
 * other multi-select rows, it maps the three select states onto the marker. Its base bind reports
 * the holder to the selection listener before the title and logo are filled.
 */
package com.symenia.octofile.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.symenia.octofile.R;
import com.symenia.octofile.bean.DeviceManagementInformationBean;

import app.ViewIds;
import app.common.base.ui.adapter.SelectionListener;

import com.bumptech.glide.Glide;

public final class DeviceManagementViewHolder extends MultiSelectAdapterViewHolder<DeviceManagementInformationBean> {

    public final ImageView selectImageView;

    public final ImageView imageView;

    public final TextView titleView;

    /**
     * The title, image and select views must all exist in the layout; a missing id leaves its
     * field null and the first bind that touches it throws.
     */
    public DeviceManagementViewHolder(View view, SelectionListener selectionListener) {
        super(view, selectionListener);
        titleView = view.findViewById(ViewIds.titleTextView);
        imageView = view.findViewById(ViewIds.imageView);
        selectImageView = view.findViewById(ViewIds.selectImageView);
    }

    /**
     * Any value besides 0, 1 and 2 hits default and changes nothing, so the marker keeps its last
     * visibility and drawable.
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
    public void onItemDataUpdated(int position, DeviceManagementInformationBean data) {
        // Calling the base bind first keeps the onItemBound notification ahead of the row's own
        // text and image updates.
        super.onItemDataUpdated(position, data);
        titleView.setText(data.getTitle());
        // The logo goes through the same Glide call that setSelectState uses for the list_select
        // drawables.
        Glide.with(getContext()).load(data.getLogo()).into(imageView);
    }
}
