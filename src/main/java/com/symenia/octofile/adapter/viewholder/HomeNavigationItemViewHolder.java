package com.symenia.octofile.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.symenia.octofile.bean.NavigationItemBean;
import com.symenia.octofile.widget.recyclerview.BaseRecyclerViewHolder;

import app.ViewIds;

import com.bumptech.glide.Glide;

/**
 * Navigation tile with an icon, title, description and a badge view.
 */
public final class HomeNavigationItemViewHolder extends BaseRecyclerViewHolder<NavigationItemBean> {
    public final TextView descriptionView;
    public final View badgeView;
    public final TextView titleView;
    public final ImageView iconView;
    public HomeNavigationItemViewHolder(View view) {
        super(view);
        ImageView imageView = view.findViewById(ViewIds.iconImageView);
        iconView = imageView;
        TextView textView1 = view.findViewById(ViewIds.titleTextView);
        titleView = textView1;
        View view2 = view.findViewById(ViewIds.badgeView);
        badgeView = view2;
        TextView textView2 = view.findViewById(ViewIds.descriptionTextView);
        descriptionView = textView2;
    }

    @Override
    public void onItemDataUpdated(int position, NavigationItemBean date) {
        super.onItemDataUpdated(position, (NavigationItemBean) date);
        // Every field comes from getInformation(), which must not be null.
        Glide.with(getContext()).load(date.getInformation().getIcon()).into(iconView);
        titleView.setText(date.getInformation().getTitle());
        // INVISIBLE rather than GONE keeps the badge's space, so nearby views don't shift when it
        // toggles.
        badgeView.setVisibility(date.getInformation().getBadge() ? View.VISIBLE : View.INVISIBLE);
        descriptionView.setText(date.getInformation().getDescription());
    }
}
