package com.symenia.octofile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.symenia.octofile.R;
import com.symenia.octofile.adapter.viewholder.FolderPickerViewHolder;
import com.symenia.octofile.adapter.viewholder.MultiSelectAdapterViewHolder;
import com.symenia.octofile.listener.MultiSelectListener2;

import java.io.File;

import app.ui.base.core.common.view.OFView;

/**
 * Entries of the folder shown in the folder picker, one row per File; a click goes to the item
 * click listener with the row's position.
 */
public final class FolderPickerRecyclerViewAdapter extends MultiSelectAdapter<File> {

    public FolderPickerRecyclerViewAdapter(Context context, OnItemClickListener listener,
                                           MultiSelectListener2<File> selectionListener) {
        super(context, listener, selectionListener);
    }

    @NonNull
    @Override
    public MultiSelectAdapterViewHolder<File> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = OFView.inflateLayout(getContext(), R.layout.item_folder_picker, parent, false);
        if (view == null) {
            throw new RuntimeException("Wrong layout file");
        }
        return new FolderPickerViewHolder(view, this);
    }
}
