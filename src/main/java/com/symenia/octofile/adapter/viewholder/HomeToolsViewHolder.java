package com.symenia.octofile.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.symenia.octofile.bean.HomeItemBean;
import com.symenia.octofile.widget.recyclerview.BaseRecyclerViewHolder;

import app.ViewIds;

import com.bumptech.glide.Glide;

/**
 * Binds a home-screen tool entry to a tile with an icon and a title. It has no selection listener.
 */
public final class HomeToolsViewHolder extends BaseRecyclerViewHolder<HomeItemBean> {

    public final TextView contentView;

    public final ImageView iconView;

    public HomeToolsViewHolder(View view) {
        super(view);
        iconView = view.findViewById(ViewIds.ivToolsIcon);
        contentView = view.findViewById(ViewIds.tvToolsContent);
    }

    @Override
    public void onItemDataUpdated(int position, HomeItemBean data) {
        super.onItemDataUpdated(position, data);
        // The icon is loaded from getIcon, and the text comes from getTitle; both are set on every
        // bind, so a reused tile never keeps the previous tool.
        Glide.with(getContext()).load(data.getIcon()).into(iconView);
        contentView.setText(data.getTitle());
    }
}
