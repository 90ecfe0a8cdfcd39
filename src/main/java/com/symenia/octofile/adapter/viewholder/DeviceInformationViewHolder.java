/*
 * Binds a device-information item to a two-line row, with the title from getTitle and the detail
 * from getDetail. It has no select marker of its own and keeps the base setSelectState. Binding
 * still notifies the selection listener through the base class.
 */
package com.symenia.octofile.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.symenia.octofile.bean.DeviceInformationItemBean;

import app.ViewIds;
import app.common.base.ui.adapter.SelectionListener;

public final class DeviceInformationViewHolder extends MultiSelectAdapterViewHolder<DeviceInformationItemBean> {
    public final TextView detailView;

    public final TextView titleView;

    public DeviceInformationViewHolder(View view, SelectionListener selectionListener) {
        super(view, selectionListener);
        titleView = view.findViewById(ViewIds.titleTextView);
        detailView = view.findViewById(ViewIds.detailTextView);
    }

    @Override
    public void onItemDataUpdated(int position, DeviceInformationItemBean data) {
        super.onItemDataUpdated(position, data);
        titleView.setText(data.getTitle());
        detailView.setText(data.getDetail());
    }
}
