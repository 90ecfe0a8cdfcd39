/*
 * Shows one string of preview text in a single TextView. It extends the plain recycler holder, so
 * it has no selection listener and no select state.
 */
package com.symenia.octofile.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.symenia.octofile.widget.recyclerview.BaseRecyclerViewHolder;

import app.ViewIds;

public final class FilePreviewTextViewHolder extends BaseRecyclerViewHolder<String> {
    public final TextView textView;
    public FilePreviewTextViewHolder(View view) {
        super(view);
        textView = view.findViewById(ViewIds.textView);
    }
    @Override
    public void onItemDataUpdated(int position, String text) {
        super.onItemDataUpdated(position, text);
        // A null text is passed straight to setText.
        textView.setText(text);
    }
}
