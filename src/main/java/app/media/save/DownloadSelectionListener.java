package app.media.save;

import androidx.appcompat.app.ActionBar;

import com.symenia.octofile.R;
import com.symenia.octofile.adapter.MultiSelectAdapter;
import com.symenia.octofile.ui.activity.DownloadActivity;

import app.adapter.MultiSelectListener;

import java.util.Collection;
import java.util.List;

public final class DownloadSelectionListener implements MultiSelectListener<o.j.a.a> {
    public final DownloadActivity activity;

    public DownloadSelectionListener(DownloadActivity downloadActivity) {
        this.activity = downloadActivity;
    }

    @Override
    public void onItemSelected(MultiSelectAdapter<o.j.a.a> multiSelectAdapter, int i) {
        this.activity.invalidateOptionsMenu();
        if (!multiSelectAdapter.isSelectionMode()) {
            ActionBar supportActionBar = this.activity.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setTitle(this.activity.getString(R.string.title_activity));
            }
        }
    }

    @Override
    public void onSelectionChanged(MultiSelectAdapter<o.j.a.a> multiSelectAdapter, List<Integer> list) {
        if (multiSelectAdapter.isSelectionMode()) {
            Collection dataList = multiSelectAdapter.getDataList();
            t.q.c.h.b(dataList, "adapter.dataList");
            int size = dataList.size();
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
