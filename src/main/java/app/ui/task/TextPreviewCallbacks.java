package app.ui.task;

import com.symenia.octofile.widget.recyclerview.BaseRecyclerAdapter;

/**
 * Row click listeners of the text preview list, one for a file read by path (LoadFilePreviewTask)
 * and one for a content Uri (LoadTextPreviewTask). A tapped line does nothing; its text stays
 * selectable in the row.
 */
public enum TextPreviewCallbacks implements BaseRecyclerAdapter.OnItemClickListener<Object> {
    FILE_PREVIEW,
    URI_PREVIEW;

    @Override
    public void onItemClick(Object holder, int position) {
    }
}
