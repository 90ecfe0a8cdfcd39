/*
 * Multi-select adapter for device information rows that inflates item_device_information and wraps
 * each row in a DeviceInformationViewHolder. Every holder receives this adapter as its second
 * argument, so all holders refer back to the one adapter instance. The constructor only forwards
 * the context and both listeners to MultiSelectAdapter.
 */
package com.symenia.octofile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.symenia.octofile.R;
import com.symenia.octofile.adapter.viewholder.DeviceInformationViewHolder;
import com.symenia.octofile.listener.MultiSelectListener2;
import com.symenia.octofile.widget.recyclerview.BaseRecyclerAdapter;

import app.ui.base.core.common.view.OFView;

public final class DeviceInformationMultiSelectRecyclerViewAdapter extends MultiSelectAdapter {
    /**
     * Inflates with attachToRoot false so that RecyclerView does the attaching. A null inflation
     * result fails at once with a RuntimeException, so no holder is built around a missing view.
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
        return new DeviceInformationViewHolder(view, this);
    }

    public DeviceInformationMultiSelectRecyclerViewAdapter(Context context,
                                                           BaseRecyclerAdapter.OnItemClickListener listener,
                                                           MultiSelectListener2 multiSelectListener) {
        super(context, listener, multiSelectListener);
    }
}
