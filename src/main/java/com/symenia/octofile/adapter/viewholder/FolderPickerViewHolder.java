package com.symenia.octofile.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.symenia.octofile.R;

import java.io.File;

import app.ViewIds;
import app.common.base.ui.adapter.SelectionListener;

import com.symenia.octofile.util.AppHelpers;

/**
 * Row for one entry of a folder: a folder icon for a directory, else the type icon chosen from the
 * name, and the name.
 */
public final class FolderPickerViewHolder extends MultiSelectAdapterViewHolder<File> {
    public final ImageView iconView;

    public final TextView titleView;

    public FolderPickerViewHolder(View view, SelectionListener selectionListener) {
        super(view, selectionListener);
        iconView = view.findViewById(ViewIds.iconImageView);
        titleView = view.findViewById(ViewIds.titleTextView);
    }

    @Override
    public void onItemDataUpdated(int position, File file) {
        super.onItemDataUpdated(position, file);
        iconView.setImageResource(file.isDirectory() ? R.drawable.file_icon_folder : AppHelpers.fileIcon(file.getName()));
        titleView.setText(file.getName());
    }
}
