/*
 * Home navigation adapter that mixes three row kinds in one RecyclerView. getItemViewType reads
 * the type of each NavigationItemBean, and onCreateViewHolder maps that number to a layout. Item
 * rows get a HomeNavigationItemViewHolder, while the header and line layouts get a bare
 * BaseRecyclerViewHolder.
 */
package com.symenia.octofile.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.symenia.octofile.R;
import com.symenia.octofile.adapter.viewholder.HomeNavigationItemViewHolder;
import com.symenia.octofile.bean.NavigationItemBean;
import com.symenia.octofile.widget.recyclerview.BaseRecyclerAdapter;
import com.symenia.octofile.widget.recyclerview.BaseRecyclerViewHolder;

import app.ui.base.core.common.view.OFView;

public final class HomeNavigationAdapter extends BaseRecyclerAdapter {

    public HomeNavigationAdapter(Context context, OnItemClickListener listener) {
        super(context, listener);
    }

    /**
     * Every entry in getDataList must be a NavigationItemBean, or the cast throws
     * ClassCastException.
     */
    @Override
    public int getItemViewType(int position) {
        NavigationItemBean bean = (NavigationItemBean) getDataList().get(position);
        return bean.getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder<NavigationItemBean> holder;
        // For example, a bean of type 1 yields the navigation_home_header layout, and an unlisted
        // type such as 7 falls to default and is shown as an ordinary item row.
        switch (viewType) {
            case 0:
                holder = new HomeNavigationItemViewHolder(
                    OFView.inflateLayout(
                        getContext(), R.layout.navigation_home_item, parent, false
                    )
                );
                break;
            case 1:
                // The empty anonymous body makes a subclass with no added behaviour, so this row
                // just displays the inflated header layout.
                holder = new BaseRecyclerViewHolder<NavigationItemBean>(
                    OFView.inflateLayout(getContext(), R.layout.navigation_home_header, parent, false)
                ) {
                };
                break;
            case 2:
                // Same pattern as the header case, showing the navigation_home_line layout with no
                // extra holder logic.
                holder = new BaseRecyclerViewHolder<NavigationItemBean>(
                    OFView.inflateLayout(getContext(), R.layout.navigation_home_line, parent, false)
                ) {
                };
                break;
            default:
                holder = new HomeNavigationItemViewHolder(
                    OFView.inflateLayout(
                        getContext(), R.layout.navigation_home_item, parent, false
                    )
                );
        }
        return holder;
    }
}
