package app.common.base.ui.adapter;

import com.symenia.octofile.adapter.viewholder.MultiSelectAdapterViewHolder;

/**
 * Told each time a holder has been bound to an item, so it can draw the holder's select state.
 */
public interface SelectionListener {
    void onItemBound(MultiSelectAdapterViewHolder<?> holder);
}
