/*
 * Adapter extending BaseRecyclerAdapter directly that shows device information rows. It uses the
 * same item_device_information layout and DeviceInformationViewHolder as the multi-select variant.
 * Instead of the adapter, each holder receives its own new ApplicationListSelectionDelegate.
 */
package com.symenia.octofile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.symenia.octofile.R;
import com.symenia.octofile.adapter.viewholder.DeviceInformationViewHolder;
import com.symenia.octofile.widget.recyclerview.BaseRecyclerAdapter;

import app.octofile.adapter.listener.ApplicationListSelectionDelegate;
import app.ui.base.core.common.view.OFView;

public final class DeviceInformationRecyclerViewAdapter extends BaseRecyclerAdapter {
    public DeviceInformationRecyclerViewAdapter(
        Context context,
        OnItemClickListener listener
    ) {
        super(context, listener);
    }

    /**
     * Inflates without attaching to the parent, since RecyclerView adds the view when it lays out
     * the row. A null view throws a RuntimeException before any holder is made.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
        @NonNull ViewGroup parent, int viewType
    ) {
        View view = OFView.inflateLayout(
            getContext(),
            R.layout.item_device_information,
            parent,
            false
        );
        if (view == null) {
            throw new RuntimeException("Wrong layout file");
        }
        return new DeviceInformationViewHolder(
            view, new ApplicationListSelectionDelegate()
        );
    }
}
