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
        TextView titleTextView = view.findViewById(ViewIds.titleTextView);
        this.titleTextView = titleTextView;
        ImageView typeImage = view.findViewById(ViewIds.typeImage);
        this.typeImage = typeImage;
        TextView detailTextView = view.findViewById(ViewIds.detailTextView);
        this.detailTextView = detailTextView;
        TextView sizeTextView = view.findViewById(ViewIds.sizeTextView);
        this.sizeTextView = sizeTextView;
    }

    @Override
    public final void onItemDataUpdated(int position, Object data) {
        FileBean fileBean = (FileBean) data;
        super.onItemDataUpdated(position, fileBean);
        Number icon = fileBean.resourceIcon;
        if (icon != null) {
            int param = icon.intValue();
            Glide.with(getContext()).load(fileBean.uri).placeholder(param).centerCrop().into(typeImage);
        }
        titleTextView.setText(fileBean.displayName);
        TextView detailTextView = this.detailTextView;
        Date date = new Date((long) fileBean.dateAdded * 1000L);
        String format = FileBean.dateFormat.format(date);
        detailTextView.setText(format);
        sizeTextView.setText(AppHelpers.sizeWithOneDecimal(fileBean.size));
    }

}
