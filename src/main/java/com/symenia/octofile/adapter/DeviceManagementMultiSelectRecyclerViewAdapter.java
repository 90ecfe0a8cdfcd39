/*
 * Multi-select adapter for device management rows: it inflates item_device_management and hands
 * each DeviceManagementViewHolder this adapter as its second argument. Context, click listener and
 * MultiSelectListener2 go unchanged to MultiSelectAdapter.
 */
package com.symenia.octofile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.symenia.octofile.R;
import com.symenia.octofile.adapter.viewholder.DeviceManagementViewHolder;
import com.symenia.octofile.widget.recyclerview.BaseRecyclerAdapter;

import com.symenia.octofile.listener.MultiSelectListener2;
import app.ui.base.core.common.view.OFView;

public final class DeviceManagementMultiSelectRecyclerViewAdapter extends MultiSelectAdapter {
    public DeviceManagementMultiSelectRecyclerViewAdapter(Context context, BaseRecyclerAdapter.OnItemClickListener listener, MultiSelectListener2 multiSelectListener) {
        super(context, listener, multiSelectListener);
    }

    /**
     * attachToRoot is false because RecyclerView attaches rows itself. A null inflation result
     * ends in a RuntimeException rather than a holder without a view.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
        @NonNull ViewGroup parent, int viewType
    ) {
        View view = OFView.inflateLayout(
            getContext(),
            R.layout.item_device_management,
            parent,
            false
        );
        if (view == null) {
            throw new RuntimeException("Wrong layout file");
        }
        return new DeviceManagementViewHolder(
            view, this
        );
    }
}
