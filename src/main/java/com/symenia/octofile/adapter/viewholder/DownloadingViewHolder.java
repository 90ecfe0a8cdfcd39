/*
 * Binds an active or queued download from the Fetch library to a row. The row has a name, a
 * progress bar, a percent label, a size label, a status-dependent background, a type icon and a
 * select marker. The percent is computed once and drives both the bar and the label. The download
 * status then decides whether the size is shown and which background shape is used. As with the
 * other multi-select rows, the base bind notifies the selection listener first.
 */
package com.symenia.octofile.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.symenia.octofile.R;

import app.ViewIds;
import app.common.base.ui.adapter.SelectionListener;

import com.bumptech.glide.Glide;
import com.symenia.octofile.util.AppHelpers;

import kotlin.text.StringsKt;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Status;

public final class DownloadingViewHolder extends MultiSelectAdapterViewHolder<Download> {
    public final ImageView selectImageView;

    public final View backgroundView;

    public final TextView progressView;

    public final TextView totalSizeView;

    public final TextView nameView;

    public final ProgressBar progressBar;

    public final ImageView iconView;

    /**
     * Every looked-up view is used on each bind except the select marker, which only
     * setSelectState touches; all the ids must be present in the layout.
     */
    public DownloadingViewHolder(View view, SelectionListener selectionListener) {
        super(view, selectionListener);
        iconView = view.findViewById(ViewIds.mInTransitIcon);
        nameView = view.findViewById(ViewIds.mInTransitName);
        progressBar = view.findViewById(ViewIds.mInTransitProgressBar);
        totalSizeView = view.findViewById(ViewIds.mInTransitTotalSize);
        progressView = view.findViewById(ViewIds.mInTransitProgress);
        backgroundView = view.findViewById(ViewIds.mBackgroundView);
        selectImageView = view.findViewById(ViewIds.selectImageView);
    }

    /**
     * Values other than 0, 1 and 2 reach default and leave the marker as it was.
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
        // Percent is getDownloaded() over getTotal() times 100, truncated by the int cast: 512 of 2048 gives
        // 25, 2047 of 2048 gives 99.
        int percent = (int) ((((float) data.getDownloaded()) / data.getTotal()) * 100);
        // The last path segment becomes the display name, and the whole path is kept when it holds
        // no slash; the same name is later passed to fileIcon.
        String fileName = StringsKt.substringAfterLast(data.getFile(), "/", data.getFile());
        nameView.setText(fileName);
        // Bar and text both use percent, so they always show the same percent.
        progressBar.setProgress(percent);
        String str = percent + "%";
        if (str == null) str = "0%";
        progressView.setText(str);
        // Only DOWNLOADING and COMPLETED show the total size; every other status, such as a queued
        // or paused one, clears the label to an empty string.
        Status status = data.getStatus();
        if (status == Status.DOWNLOADING) {
            totalSizeView.setText(AppHelpers.sizeWithTwoDecimals(data.getTotal()));
        } else if (status == Status.COMPLETED) {
            totalSizeView.setText(AppHelpers.sizeWithTwoDecimals(data.getTotal()));
        } else {
            totalSizeView.setText("");
        }
        // DOWNLOADING and COMPLETED both get background_shape_downloading; any other status gets
        // background_shape_waiting. A reused row is therefore always reset to match its current
        // status.
        if (status != Status.DOWNLOADING) {
            if (status != Status.COMPLETED) {
                backgroundView.setBackground(getContext().getDrawable(R.drawable.background_shape_waiting));
            } else {
                backgroundView.setBackground(getContext().getDrawable(R.drawable.background_shape_downloading));
            }
        } else {
            backgroundView.setBackground(getContext().getDrawable(R.drawable.background_shape_downloading));
        }
        // The type icon comes from the same file name shown in nameView, so the icon and name
        // always refer to the same file.
        Glide.with(getContext()).load(AppHelpers.fileIcon(fileName)).into(iconView);
    }
}
