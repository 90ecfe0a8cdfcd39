package com.symenia.octofile.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.symenia.octofile.R;
import com.symenia.octofile.bean.DeviceManagementInformationBean;

import app.ViewIds;
import app.common.base.ui.adapter.SelectionListener;

import com.bumptech.glide.Glide;

/**
 * Row with a logo, a title and a select icon that follows the multi-select state.
 */
public final class DeviceManagementViewHolder extends MultiSelectAdapterViewHolder<DeviceManagementInformationBean> {

    public final ImageView selectImageView;

    public final ImageView imageView;

    public final TextView titleView;

    public DeviceManagementViewHolder(View view, SelectionListener selectionListener) {
        super(view, selectionListener);
        TextView textView = view.findViewById(ViewIds.titleTextView);
        titleView = textView;
        AppCompatImageView imageView1 = view.findViewById(ViewIds.imageView);
        imageView = imageView1;
        selectImageView = view.findViewById(ViewIds.selectImageView);
    }

    /**
     * States other than 0, 1 or 2 fall to default and leave the select icon unchanged.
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
    public void onItemDataUpdated(int position, DeviceManagementInformationBean date) {
        // The selection listener hears of the bind before the title and logo are set.
        super.onItemDataUpdated(position, date);
        titleView.setText(date.getTitle());
        // The logo goes through the same g call that setSelectState uses for the list_select
        // drawables.
        Glide.with(getContext()).load(date.getLogo()).into(imageView);
    }
}
