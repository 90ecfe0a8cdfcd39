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

/**
 * Row for a queued or running download, with a progress bar, percent text, size and a select icon.
 */
public final class DownloadingViewHolder extends MultiSelectAdapterViewHolder<Download> {
    public final ImageView selectImageView;

    public final View backgroundView;

    public final TextView progressView;

    public final TextView totalSizeView;

    public final TextView nameView;

    public final ProgressBar progressBar;

    public final ImageView iconView;

    public DownloadingViewHolder(View view, SelectionListener selectionListener) {
        super(view, selectionListener);
        ImageView imageView = view.findViewById(ViewIds.mInTransitIcon);
        iconView = imageView;
        TextView textView1 = view.findViewById(ViewIds.mInTransitName);
        nameView = textView1;
        ProgressBar progressBar1 = view.findViewById(ViewIds.mInTransitProgressBar);
        progressBar = progressBar1;
        TextView textView2 = view.findViewById(ViewIds.mInTransitTotalSize);
        totalSizeView = textView2;
        TextView textView3 = view.findViewById(ViewIds.mInTransitProgress);
        progressView = textView3;
        View view2 = view.findViewById(ViewIds.mBackgroundView);
        backgroundView = view2;
        selectImageView = view.findViewById(ViewIds.selectImageView);
    }

    /**
     * Unknown states fall to default and leave the select icon unchanged.
     */
    @Override
    public void setSelectState(int selectState) {
        System.out.println(selectState);
        // 0 hides the select icon, 1 shows it checked, 2 shows it unchecked
        switch (selectState) {
            case 1:
                ImageView imageView = selectImageView;
                imageView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(R.drawable.list_select).into(selectImageView);
                break;
            case 0:
                ImageView imageView1 = selectImageView;
                imageView1.setVisibility(View.GONE);
                break;
            case 2:
                ImageView imageView2 = selectImageView;
                imageView2.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(R.drawable.list_deselect).into(selectImageView);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemDataUpdated(int position, Download date) {
        super.onItemDataUpdated(position, date);
        // Percent is getDownloaded() over getTotal() times 100, truncated by the int cast: 512 of 2048 gives
        // 25, 2047 of 2048 gives 99.
        int i = (int) ((((float) date.getDownloaded()) / date.getTotal()) * 100);
        String fileName = StringsKt.substringAfterLast(date.getFile(), "/", date.getFile());
        nameView.setText(fileName);
        // Bar and text both use i, so they always show the same percent.
        progressBar.setProgress(i);
        TextView progressTextView = progressView;
        String str = i + "%";
        if (str == null) str = "0%";
        progressTextView.setText(str);
        // Only DOWNLOADING and COMPLETED show the total size; every other state clears it, which
        // also blanks a size left from a reused row.
        Status index = date.getStatus();
        if (index == Status.DOWNLOADING) {
            totalSizeView.setText(AppHelpers.sizeWithTwoDecimals(date.getTotal()));
        } else if (index == Status.COMPLETED) {
            totalSizeView.setText(AppHelpers.sizeWithTwoDecimals(date.getTotal()));
        } else {
            totalSizeView.setText("");
        }
        // DOWNLOADING and COMPLETED share the downloading background; every other state gets the
        // waiting one.
        if (index != Status.DOWNLOADING) {
            if (index != Status.COMPLETED) {
                backgroundView.setBackground(getContext().getDrawable(R.drawable.background_shape_waiting));
            } else {
                backgroundView.setBackground(getContext().getDrawable(R.drawable.background_shape_downloading));
            }
        } else {
            backgroundView.setBackground(getContext().getDrawable(R.drawable.background_shape_downloading));
        }
        Glide.with(getContext()).load(AppHelpers.fileIcon(fileName)).into(iconView);
    }
}
