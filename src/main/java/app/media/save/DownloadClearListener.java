/*
 * Deletes the selected downloads on the page the download activity's view pager is showing, after
 * dismissing the confirming dialog. Page 0 maps to the downloading fragment's downloads list and
 * page 1 to the completed fragment's downloadList; any other page does nothing more. For the shown
 * page, selected adapter positions become download ids, which are removed through Fetch's default
 * instance. The selection is then cleared, and getDownloads reloads the list into a callback bound
 * to that fragment.
 */
package app.media.save;

import android.content.DialogInterface;

import androidx.viewpager.widget.ViewPager;

import app.ViewIds;
import app.ui.task.CompletedListCallback;
import app.ui.task.DownloadingListCallback;
import com.symenia.octofile.ui.activity.DownloadActivity;
import com.symenia.octofile.ui.fragment.DownloadCompletedFragment;
import com.symenia.octofile.ui.fragment.DownloadingFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import com.tonyodev.fetch2.Fetch;

public final class DownloadClearListener implements DialogInterface.OnClickListener {
    public final DownloadActivity activity;

    public DownloadClearListener(DownloadActivity downloadActivity) {
        this.activity = downloadActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // findCachedView must find the pager under ViewIds.viewPager, or
        // checkExpressionValueIsNotNull throws.
        ViewPager viewPager = (ViewPager) this.activity.findCachedView(ViewIds.viewPager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewPager");
        int currentItem = viewPager.getCurrentItem();
        if (currentItem == 0) {
            List<Integer> selected = DownloadActivity.getDownloadingFragment(this.activity).getRecyclerViewAdapter().getSelectedPositions();
            ArrayList<Integer> arrayList = new ArrayList<>();
            // With no selection, nothing is passed to delete, the selection stays and no callback is
            // registered.
            if (selected != null && selected.size() > 0) {
                Iterator<Integer> it = selected.iterator();
                while (it.hasNext()) {
                    int intValue = it.next().intValue();
                    // Positions at or past the end of the list are skipped. With 3 downloads and
                    // selected positions [0, 5], only the id at index 0 is deleted.
                    if (DownloadActivity.getDownloadingFragment(this.activity).downloads.size() > intValue) {
                        arrayList.add(Integer.valueOf(DownloadActivity.getDownloadingFragment(this.activity).downloads.get(intValue).getId()));
                    }
                }
                // delete runs even if every position was skipped, in which case the id list it
                // gets is empty.
                Fetch.Impl.getDefaultInstance().delete(arrayList);
                // The selection is cleared before the reload is requested, so the refreshed list
                // does not come back with the old positions selected.
                DownloadActivity.getDownloadingFragment(this.activity).getRecyclerViewAdapter().clearSelection();
                DownloadingFragment downloadingFragment = DownloadActivity.getDownloadingFragment(this.activity);
                if (downloadingFragment == null) {
                    throw null;
                }
                // Each clear hands getDownloads a new callback bound to the downloading fragment.
                Fetch.Impl.getDefaultInstance().getDownloads(new DownloadingListCallback<>(downloadingFragment));
            }
        } else if (currentItem == 1) {
            List<Integer> selected = DownloadActivity.getCompletedFragment(this.activity).getRecyclerViewAdapter().getSelectedPositions();
            ArrayList<Integer> arrayList2 = new ArrayList<>();
            // Same flow as page 0, but over the completed fragment, its downloadList and a
            // CompletedListCallback.
            if (selected != null && selected.size() > 0) {
                Iterator<Integer> it2 = selected.iterator();
                while (it2.hasNext()) {
                    int intValue2 = it2.next().intValue();
                    if (DownloadActivity.getCompletedFragment(this.activity).downloadList.size() > intValue2) {
                        arrayList2.add(Integer.valueOf(DownloadActivity.getCompletedFragment(this.activity).downloadList.get(intValue2).getId()));
                    }
                }
                Fetch.Impl.getDefaultInstance().delete(arrayList2);
                DownloadActivity.getCompletedFragment(this.activity).getRecyclerViewAdapter().clearSelection();
                DownloadCompletedFragment completedFragment = DownloadActivity.getCompletedFragment(this.activity);
                if (completedFragment == null) {
                    throw null;
                }
                Fetch.Impl.getDefaultInstance().getDownloads(new CompletedListCallback<>(completedFragment));
            }
        }
    }
}
