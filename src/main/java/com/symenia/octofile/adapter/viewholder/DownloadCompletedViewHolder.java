/*
 * Binds a finished download from the Fetch library to a row. The row shows the file name cut from
 * the full path, a line with creation date and total size, a type icon picked from the file name,
 * and a select marker. The file name is computed once and feeds both the name text and the icon
 * lookup, so both always refer to the same file. The base bind notifies the selection listener
 * before any view is filled.
 */
package com.symenia.octofile.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.symenia.octofile.R;

import java.util.Date;

import app.ViewIds;
import app.media.save.DateFormats;
import app.common.base.ui.adapter.SelectionListener;

import com.bumptech.glide.Glide;
import com.symenia.octofile.util.AppHelpers;

import kotlin.text.StringsKt;
import com.tonyodev.fetch2.Download;

/**
 * The ids are shared with the downloading row, so both kinds of download rows can use layouts with
 * the same view names.
 */
public final class DownloadCompletedViewHolder extends MultiSelectAdapterViewHolder<Download> {
    public final ImageView selectImageView;

    public final View backgroundView;

    public final TextView totalSizeView;

    public final TextView nameView;

    public final ImageView iconView;

    public DownloadCompletedViewHolder(View view, SelectionListener selectionListener) {
        super(view, selectionListener);
        iconView = view.findViewById(ViewIds.mInTransitIcon);
        nameView = view.findViewById(ViewIds.mInTransitName);
        totalSizeView = view.findViewById(ViewIds.mInTransitTotalSize);
        backgroundView = view.findViewById(ViewIds.mBackgroundView);
        selectImageView = view.findViewById(ViewIds.selectImageView);
    }

    /**
     * Unknown select values fall through to default and leave the marker untouched.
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
    public void onItemDataUpdated(int position, Download data) {
        super.onItemDataUpdated(position, data);
        // fileName is used twice: as the shown name and as the input AppHelpers.fileIcon turns into the type
        // icon.
        String fileName = StringsKt.substringAfterLast(data.getFile(), "/", data.getFile());
        nameView.setText(fileName);
        // new Date takes milliseconds since the epoch, so getCreated() must be in milliseconds.
        String dateText = DateFormats.dateFormat.format(new Date(data.getCreated()));
        String sizeText = AppHelpers.sizeWithTwoDecimals(data.getTotal());
        // The size line has the shape "<date> (<size>)", with the date from the shared
        // DateFormats.dateFormat and the size from sizeWithTwoDecimals of getTotal.
        String str = dateText + " (" + sizeText + ')';
        if (str == null) str = "";
        totalSizeView.setText(str);
        Glide.with(getContext()).load(AppHelpers.fileIcon(fileName)).into(iconView);
    }
}
