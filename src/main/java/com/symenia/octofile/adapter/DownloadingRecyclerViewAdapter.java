/*
 * Adapter extending BaseRecyclerAdapter for item_downloading rows. Each row is wrapped in a
 * DownloadingViewHolder that gets its own new ApplicationListSelectionDelegate rather than the
 * adapter.
 */
package com.symenia.octofile.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.symenia.octofile.R;
import com.symenia.octofile.adapter.viewholder.DownloadingViewHolder;
import com.symenia.octofile.widget.recyclerview.BaseRecyclerAdapter;

import app.octofile.adapter.listener.ApplicationListSelectionDelegate;
import app.ui.base.core.common.view.OFView;

public final class DownloadingRecyclerViewAdapter extends BaseRecyclerAdapter {

    protected DownloadingRecyclerViewAdapter() {
        super(null);
    }

    /**
     * The row is inflated without attaching it to the parent. A null inflation result throws a
     * RuntimeException instead of producing a holder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
        @NonNull ViewGroup parent, int viewType
    ) {
        View view = OFView.inflateLayout(
            getContext(),
            R.layout.item_downloading,
            parent,
            false
        );
        if (view == null) {
            throw new RuntimeException("Wrong layout file");
        }
        return new DownloadingViewHolder(
            view,
            new ApplicationListSelectionDelegate()
        );
    }
}
