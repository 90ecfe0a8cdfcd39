package app.octofile.adapter.listener;

import com.symenia.octofile.adapter.viewholder.MultiSelectAdapterViewHolder;

import app.common.base.ui.adapter.SelectionListener;

/**
 * Selection callback of holders whose adapter draws no select state on binding: it does nothing.
 */
public final class ApplicationListSelectionDelegate implements SelectionListener {
    @Override
    public void onItemBound(MultiSelectAdapterViewHolder<?> holder) {
    }
}
