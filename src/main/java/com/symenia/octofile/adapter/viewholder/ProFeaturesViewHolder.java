/*
 * Binds a pro-feature entry to a row that shows only its title. A null item or a null title both
 * show an empty string.
 */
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
        titleView = view.findViewById(ViewIds.titleTextView);
    }
    @Override
    public void onItemDataUpdated(int position, ProFeaturesBean data) {
        super.onItemDataUpdated(position, data);
        // Both null cases collapse to "": a null item skips getTitle, and a null title is replaced
        // right after.
        String str = data == null ? null : data.getTitle();
        if (str == null) str = "";
        titleView.setText(str);
    }
}
