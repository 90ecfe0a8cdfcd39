/*
 * Keeps the download screen's action bar title in step with the multi-select state of a download
 * list adapter. When selection mode toggles, the options menu is rebuilt, and leaving the mode
 * resets the title to the screen title string. While the mode is on, each selection change shows
 * the selected count over the total item count, such as 3/10. An empty or null selection, or a
 * change arriving outside the mode, restores the plain title; a missing action bar skips every
 * title change.
 */
package app.media.save;

import androidx.appcompat.app.ActionBar;

import com.symenia.octofile.R;
import com.symenia.octofile.adapter.MultiSelectAdapter;
import com.symenia.octofile.ui.activity.DownloadActivity;

import com.symenia.octofile.listener.MultiSelectListener2;

import java.util.Collection;
import java.util.List;
import com.tonyodev.fetch2.Download;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadSelectionCallback implements MultiSelectListener2<Download> {
    public final DownloadActivity activity;

    public DownloadSelectionCallback(DownloadActivity downloadActivity) {
        this.activity = downloadActivity;
    }

    @Override
    public void onSelectionModeChanged(MultiSelectAdapter<Download> multiSelectAdapter, int i) {
        this.activity.invalidateOptionsMenu();
        // Only leaving selection mode resets the title here; entering it leaves the title for
        // onSelectionChanged to set.
        if (!multiSelectAdapter.isSelectionMode()) {
            ActionBar supportActionBar = this.activity.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setTitle(this.activity.getString(R.string.title_activity));
            }
        }
    }

    @Override
    public void onSelectionChanged(MultiSelectAdapter<Download> multiSelectAdapter, List<Integer> list) {
        if (multiSelectAdapter.isSelectionMode()) {
            Collection dataList = multiSelectAdapter.getDataList();
            Intrinsics.checkNotNullExpressionValue(dataList, "adapter.dataList");
            // The total comes from the adapter's full data list, not from the selected positions.
            int size = dataList.size();
            // A null or empty selection shows the plain title instead of a 0/N count.
            if (list == null || list.size() <= 0) {
                ActionBar supportActionBar = this.activity.getSupportActionBar();
                if (supportActionBar != null) {
                    supportActionBar.setTitle(this.activity.getString(R.string.title_activity));
                    return;
                }
                return;
            }
            ActionBar supportActionBar2 = this.activity.getSupportActionBar();
            if (supportActionBar2 != null) {
                // Example: 3 selected positions out of 10 items build the title 3/10.
                StringBuilder sb = new StringBuilder();
                sb.append(list.size());
                sb.append('/');
                sb.append(size);
                supportActionBar2.setTitle(sb.toString());
                return;
            }
            return;
        }
        ActionBar supportActionBar3 = this.activity.getSupportActionBar();
        if (supportActionBar3 != null) {
            supportActionBar3.setTitle(this.activity.getString(R.string.title_activity));
        }
    }
}
