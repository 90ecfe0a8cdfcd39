/*
 * Recycler adapter that creates picker rows by inflating item_file_picker and wrapping it in a
 * FilePickerViewHolder. Click handling and context come from BaseRecyclerAdapter through the
 * constructor.
 */
package com.symenia.octofile.picker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.symenia.octofile.R;
import com.symenia.octofile.picker.viewholder.FilePickerViewHolder;
import com.symenia.octofile.widget.recyclerview.BaseRecyclerAdapter;

import com.symenia.octofile.util.AppHelpers;

public final class FilePickerRecyclerViewAdapter extends BaseRecyclerAdapter {
  public FilePickerRecyclerViewAdapter(final Context context, final OnItemClickListener clickListener) {
    super(context, clickListener);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    final View view = AppHelpers.inflate(this.getContext(), R.layout.item_file_picker, parent, false);
    // A null inflation result stops creation with an exception, rather than building a holder
    // around no view.
    if (view == null) {
      throw new RuntimeException("Wrong layout file");
    }

    return new FilePickerViewHolder(view);
  }
}
