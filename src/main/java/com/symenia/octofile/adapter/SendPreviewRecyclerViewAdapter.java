/*
 * Multi-select adapter for send preview rows that inflates item_send_preview and builds a
 * SendPreviewViewHolder per row. This adapter is passed into each holder. Context, click listener
 * and MultiSelectListener2 go unchanged to MultiSelectAdapter.
 */
package com.symenia.octofile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.symenia.octofile.R;
import com.symenia.octofile.adapter.viewholder.SendPreviewViewHolder;
import com.symenia.octofile.widget.recyclerview.BaseRecyclerAdapter;

import com.symenia.octofile.listener.MultiSelectListener2;
import app.ui.base.core.common.view.OFView;

public final class SendPreviewRecyclerViewAdapter extends MultiSelectAdapter {

    public SendPreviewRecyclerViewAdapter(Context context, BaseRecyclerAdapter.OnItemClickListener listener,
                                          MultiSelectListener2 multiSelectListener) {
        super(context, listener, multiSelectListener);
    }

    /**
     * Inflates detached from the parent, because RecyclerView attaches the row. A null view throws
     * a RuntimeException before any holder is built.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = OFView.inflateLayout(
            getContext(),
            R.layout.item_send_preview,
            parent,
            false
        );
        if (view == null) {
            throw new RuntimeException("Wrong layout file");
        }
        return new SendPreviewViewHolder(view, this);
    }
}
