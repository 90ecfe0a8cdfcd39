package com.symenia.octofile.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.symenia.octofile.bean.DeviceInformationItemBean;

import app.ViewIds;
import app.common.base.ui.adapter.SelectionListener;

/**
 * Plain title and detail row with no select icon, so the inherited setSelectState only prints the
 * state.
 */
public final class DeviceInformationViewHolder extends MultiSelectAdapterViewHolder<DeviceInformationItemBean> {
    public final TextView detailView;

    public final TextView titleView;

    public DeviceInformationViewHolder(View view, SelectionListener selectionListener) {
        super(view, selectionListener);
        TextView textView1 = view.findViewById(ViewIds.titleTextView);
        titleView = textView1;
        TextView textView2 = view.findViewById(ViewIds.detailTextView);
        detailView = textView2;
    }

    @Override
    public void onItemDataUpdated(int position, DeviceInformationItemBean date) {
        // The base call still notifies the selection listener on every bind.
        super.onItemDataUpdated(position, date);
        titleView.setText(date.getTitle());
        detailView.setText(date.getDetail());
    }
}
