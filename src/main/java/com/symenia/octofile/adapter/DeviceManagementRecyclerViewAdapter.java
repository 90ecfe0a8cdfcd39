/*
 * Adapter extending BaseRecyclerAdapter that shows item_device_management rows in a
 * DeviceManagementViewHolder. Each holder gets its own new ApplicationListSelectionDelegate
 * instead of a reference to the adapter.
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

import app.octofile.adapter.listener.ApplicationListSelectionDelegate;
import app.ui.base.core.common.view.OFView;

public final class DeviceManagementRecyclerViewAdapter extends BaseRecyclerAdapter {
    public DeviceManagementRecyclerViewAdapter(
        Context context,
        OnItemClickListener listener
    ) {
        super(context, listener);
    }

    /**
     * Inflates detached from the parent so RecyclerView can attach the row later. A null view
     * throws a RuntimeException before a holder is created.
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
            view, new ApplicationListSelectionDelegate()
        );
    }
}
