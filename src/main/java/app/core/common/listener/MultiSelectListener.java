package app.core.common.listener;

import com.symenia.octofile.adapter.viewholder.MultiSelectAdapterViewHolder;
import com.symenia.octofile.listener.MultiSelectListener2;
import com.symenia.octofile.widget.recyclerview.BaseRecyclerAdapter;

/**
 * Takes both the item clicks and the selection events of one multi-select list.
 */
public interface MultiSelectListener<DATA>
        extends BaseRecyclerAdapter.OnItemClickListener<MultiSelectAdapterViewHolder<DATA>>, MultiSelectListener2<DATA> {
}
