/*
 * Binds one FileBean to a list row. The constructor looks up the four child views once.
 * onItemDataUpdated then fills them with a Glide-loaded image of the file's uri, using its
 * resource icon as the placeholder, plus the display name, the formatted add date and the size
 * with one decimal.
 */
package com.symenia.octofile.picker.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ViewIds;
import app.media.model.FileBean;

import com.symenia.octofile.widget.recyclerview.BaseRecyclerViewHolder;

import java.util.Date;

import com.bumptech.glide.Glide;
import com.symenia.octofile.util.AppHelpers;

public final class FilePickerViewHolder extends BaseRecyclerViewHolder {
    public final TextView titleTextView;

    public final ImageView typeImage;

    public final TextView detailTextView;

    public final TextView sizeTextView;

    public FilePickerViewHolder(View view) {
        super(view);
        this.titleTextView = view.findViewById(ViewIds.titleTextView);
        this.typeImage = view.findViewById(ViewIds.typeImage);
        this.detailTextView = view.findViewById(ViewIds.detailTextView);
        this.sizeTextView = view.findViewById(ViewIds.sizeTextView);
    }

    @Override
    public final void onItemDataUpdated(int position, Object data) {
        FileBean fileBean = (FileBean) data;
        super.onItemDataUpdated(position, fileBean);
        // The image is requested only when an icon resource is set, because that icon is the
        // placeholder shown while Glide loads the uri.
        Number icon = fileBean.resourceIcon;
        if (icon != null) {
            int iconRes = icon.intValue();
            Glide.with(getContext()).load(fileBean.uri).placeholder(iconRes).centerCrop().into(typeImage);
        }
        titleTextView.setText(fileBean.displayName);
        // dateAdded is scaled from seconds to the milliseconds Date expects, so 60 becomes 60000;
        // the long literal keeps the product in long arithmetic.
        Date date = new Date(fileBean.dateAdded * 1000L);
        String format = FileBean.dateFormat.format(date);
        detailTextView.setText(format);
        sizeTextView.setText(AppHelpers.sizeWithOneDecimal(fileBean.size));
    }

}
