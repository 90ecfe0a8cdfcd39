/*
 * Application list adapter that takes its multi-select handling from MultiSelectAdapter and
 * inflates item_application_list rows. Context, click listener and MultiSelectListener2 pass
 * straight to the superclass, so the only local work is building the row holder.
 */
package com.symenia.octofile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.symenia.octofile.R;
import com.symenia.octofile.adapter.viewholder.ApplicationListViewHolder;
import com.symenia.octofile.widget.recyclerview.BaseRecyclerAdapter;

import app.octofile.adapter.listener.ApplicationListSelectionDelegate;
import com.symenia.octofile.listener.MultiSelectListener2;
import app.ui.base.core.common.view.OFView;

public final class ApplicationListRecyclerViewAdapter extends MultiSelectAdapter {

    public ApplicationListRecyclerViewAdapter(Context context,
                                              BaseRecyclerAdapter.OnItemClickListener listener,
                                              MultiSelectListener2 multiSelectListener) {
        super(context, listener, multiSelectListener);
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself. A null view
     * stops with a RuntimeException instead of producing a holder without a view.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
        @NonNull ViewGroup parent, int viewType
    ) {
        View view = OFView.inflateLayout(
            getContext(),
            R.layout.item_application_list,
            parent,
            false
        );
        if (view == null) {
            throw new RuntimeException("Wrong layout file");
        }
        // Each holder receives a fresh ApplicationListSelectionDelegate of its own rather than
        // this adapter.
        return new ApplicationListViewHolder(
            view, new ApplicationListSelectionDelegate()
        );
    }
}
