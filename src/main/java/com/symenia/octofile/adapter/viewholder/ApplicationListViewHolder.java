/*
 * Binds one installed-application entry to a list row: a title built from the name and, when there
 * is one, the version; a detail line with size and package name; a logo; and a select marker. The
 * class extends the multi-select holder, so each bind first runs the base bind, which passes this
 * holder to the selection listener's onItemBound. After that, the row's views are filled.
 * setSelectState switches the marker between hidden, checked and unchecked by loading one of two
 * drawables.
 */
package com.symenia.octofile.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.symenia.octofile.R;
import com.symenia.octofile.bean.ApplicationInformationBean;

import app.ViewIds;
import app.common.base.ui.adapter.SelectionListener;

import com.bumptech.glide.Glide;
import com.symenia.octofile.util.AppHelpers;

public final class ApplicationListViewHolder extends MultiSelectAdapterViewHolder<ApplicationInformationBean> {
    public final ImageView selectImageView;

    public final ImageView imageView;

    public final TextView titleView;

    public final TextView detailView;

    /**
     * All four ids must exist in the inflated layout, because findViewById returns null for a
     * missing id and the later setText or setVisibility calls would then throw.
     */
    public ApplicationListViewHolder(View view, SelectionListener selectionListener) {
        super(view, selectionListener);
        titleView = view.findViewById(ViewIds.titleTextView);
        imageView = view.findViewById(ViewIds.imageView);
        detailView = view.findViewById(ViewIds.detailTextView);
        selectImageView = view.findViewById(ViewIds.selectImageView);
    }

    /**
     * Values other than 0, 1 and 2 fall into default and leave the marker as it was, whether it
     * was visible or hidden.
     */
    @Override
    public void setSelectState(int selectState) {
        System.out.println(selectState);
        // 0 hides the select icon, 1 shows it checked, 2 shows it unchecked
        switch (selectState) {
            case 1:
                selectImageView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(R.drawable.list_select).into(selectImageView);
                break;
            case 0:
                selectImageView.setVisibility(View.GONE);
                break;
            case 2:
                selectImageView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(R.drawable.list_deselect).into(selectImageView);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemDataUpdated(int position, ApplicationInformationBean data) {
        // The base bind runs first, so the selection listener sees this holder before its title,
        // detail and logo are set.
        super.onItemDataUpdated(position, data);
        // With name "Notes" and version "2.1" the title reads "Notes (2.1)"; with a null version
        // it is just "Notes".
        if (data.getVersion() != null) {
            String str = data.getName() + " (" + data.getVersion() + ')';
            if (str == null) str = "";
            titleView.setText(str);
        } else {
            titleView.setText(data.getName());
        }
        // Detail is the two-decimal size text followed by the package name in parentheses.
        String str2 = AppHelpers.sizeWithTwoDecimals(data.getSize()) + " (" + data.getPackageName() + ')';
        if (str2 == null) str2 = "";
        detailView.setText(str2);
        // The logo is loaded from getLogo into imageView on each bind, replacing whatever a reused
        // row showed before.
        Glide.with(getContext()).load(data.getLogo()).into(imageView);
    }
}
