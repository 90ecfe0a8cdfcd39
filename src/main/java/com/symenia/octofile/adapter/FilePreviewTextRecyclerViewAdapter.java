/*
 * Adapter extending BaseRecyclerAdapter that shows item_file_preview_text rows in a
 * FilePreviewTextViewHolder. The holder takes just the view, with no selection delegate or adapter
 * reference.
 */
package com.symenia.octofile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.symenia.octofile.R;
import com.symenia.octofile.adapter.viewholder.FilePreviewTextViewHolder;
import com.symenia.octofile.widget.recyclerview.BaseRecyclerAdapter;

import app.ui.base.core.common.view.OFView;

public final class FilePreviewTextRecyclerViewAdapter extends BaseRecyclerAdapter {

    public FilePreviewTextRecyclerViewAdapter(
        Context context,
        OnItemClickListener listener
    ) {
        super(context, listener);
    }

    /**
     * Inflating with attachToRoot false lets RecyclerView attach the row. A null view ends in a
     * RuntimeException before a holder is created.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
        @NonNull ViewGroup parent, int viewType
    ) {
        View view = OFView.inflateLayout(
            getContext(),
            R.layout.item_file_preview_text,
            parent,
            false
        );
        if (view == null) {
            throw new RuntimeException("Wrong layout file");
        }
        return new FilePreviewTextViewHolder(view);
    }
}
