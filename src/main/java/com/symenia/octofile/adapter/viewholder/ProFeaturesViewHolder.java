package com.symenia.octofile.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.symenia.octofile.bean.ProFeaturesBean;
import com.symenia.octofile.widget.recyclerview.BaseRecyclerViewHolder;

import app.ViewIds;

public final class ProFeaturesViewHolder extends BaseRecyclerViewHolder<ProFeaturesBean> {
    public final TextView titleView;
    public ProFeaturesViewHolder(View view) {
        super(view);
        TextView textView = view.findViewById(ViewIds.titleTextView);
        titleView = textView;
    }
    @Override
    public void onItemDataUpdated(int position, ProFeaturesBean date) {
        super.onItemDataUpdated(position, (ProFeaturesBean) date);
        TextView titleTextView = titleView;
        // A null bean or a null title both show an empty title instead of passing null to setText.
        String str = date == null ? null : date.getTitle();
        if (str == null) str = "";
        titleTextView.setText(str);
    }
}
