/*
 * Binds a home-screen navigation entry to a row with an icon, a title, a description and a badge
 * dot. Each value is read from the item's getInformation object. The class has no selection
 * support.
 */
package com.symenia.octofile.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.symenia.octofile.bean.NavigationItemBean;
import com.symenia.octofile.widget.recyclerview.BaseRecyclerViewHolder;

import app.ViewIds;

import com.bumptech.glide.Glide;

public final class HomeNavigationItemViewHolder extends BaseRecyclerViewHolder<NavigationItemBean> {
    public final TextView descriptionView;
    public final View badgeView;
    public final TextView titleView;
    public final ImageView iconView;
    public HomeNavigationItemViewHolder(View view) {
        super(view);
        iconView = view.findViewById(ViewIds.iconImageView);
        titleView = view.findViewById(ViewIds.titleTextView);
        badgeView = view.findViewById(ViewIds.badgeView);
        descriptionView = view.findViewById(ViewIds.descriptionTextView);
    }

    @Override
    public void onItemDataUpdated(int position, NavigationItemBean data) {
        super.onItemDataUpdated(position, data);
        Glide.with(getContext()).load(data.getInformation().getIcon()).into(iconView);
        titleView.setText(data.getInformation().getTitle());
        // INVISIBLE, unlike GONE, keeps the badge's space in the layout, so toggling the badge
        // does not change the row's measured size.
        badgeView.setVisibility(data.getInformation().getBadge() ? View.VISIBLE : View.INVISIBLE);
        descriptionView.setText(data.getInformation().getDescription());
    }
}
