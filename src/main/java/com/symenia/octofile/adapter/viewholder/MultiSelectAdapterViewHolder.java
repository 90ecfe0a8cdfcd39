/*
 * Base holder for rows that take part in multi-selection. It keeps the root view and a
 * SelectionListener, and on every bind it hands itself to the listener's onItemBound after the
 * plain recycler bind.
 */
package com.symenia.octofile.adapter.viewholder;

import android.view.View;

import com.symenia.octofile.widget.recyclerview.BaseRecyclerViewHolder;

import app.common.base.ui.adapter.SelectionListener;

public class MultiSelectAdapterViewHolder<DATA> extends BaseRecyclerViewHolder<DATA> {
    public final SelectionListener selectionListener;

    public final View rootView;

    /**
     * The listener must not be null, because every bind calls it without a check.
     */
    public MultiSelectAdapterViewHolder(View view, SelectionListener listener) {
        super(view);
        rootView = view;
        selectionListener = listener;
    }

    /**
     * Subclasses override this to map 0, 1 and 2 onto their select marker; this base version only
     * prints the value.
     */
    public void setSelectState(int selectState) {
        System.out.println(selectState);
    }

    @Override
    public void onItemDataUpdated(int position, DATA data) {
        super.onItemDataUpdated(position, data);
        // The notification comes after the superclass bind but before any subclass code that
        // follows its super call.
        selectionListener.onItemBound(this);
    }

}
