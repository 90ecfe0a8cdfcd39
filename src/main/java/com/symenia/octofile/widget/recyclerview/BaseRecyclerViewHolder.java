package com.symenia.octofile.widget.recyclerview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of a BaseRecyclerAdapter; the adapter hands it each item it binds.
 */
public class BaseRecyclerViewHolder<DATA> extends RecyclerView.ViewHolder {

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public void onItemDataUpdated(int position, DATA data) {
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
