/*
 * Callback that receives the download list, keeps entries whose status is DOWNLOADING, QUEUED or
 * NONE, and publishes them to the fragment's list and adapter. Entries in any other status are
 * left out of this view. The placeholder panel is visible only when the filtered list is empty.
 * The fragment's list is refilled in place and, when it holds two or more entries, sorted by
 * getCreated() from smallest to largest.
 */
package app.ui.task;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ViewIds;

import com.symenia.octofile.ui.fragment.DownloadingFragment;

import java.util.ArrayList;
import java.util.List;


import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2core.Func;

/**
 * Shows entries whose getStatus() is DOWNLOADING, NONE or QUEUED, sorted with AscendingComparator.
 * Completed entries are excluded here and belong to the completed list.
 */
public final class DownloadingListCallback<R> implements Func {
    public final DownloadingFragment fragment;

    public DownloadingListCallback(DownloadingFragment downloadingFragment) {
        this.fragment = downloadingFragment;
    }

    @Override
    public void call(Object result) {
        List list = (List) result;
        // A null result skips every step below and falls through to checkNotNullParameter at the
        // end, which throws.
        if (list != null) {
            List arrayList = new ArrayList();
            for (Object item : list) {
                Download download = (Download) item;
                // Example: statuses QUEUED, COMPLETED and DOWNLOADING keep two entries, so the
                // placeholder is hidden.
                if (download.getStatus() == Status.DOWNLOADING || download.getStatus() == Status.NONE || download.getStatus() == Status.QUEUED) {
                    arrayList.add(item);
                }
            }
            if (arrayList.size() > 0) {
                ConstraintLayout constraintLayout = (ConstraintLayout) this.fragment.findCachedView(ViewIds.placeholderContent);
                Intrinsics.checkNotNullExpressionValue(constraintLayout, "placeholderContent");
                constraintLayout.setVisibility(View.GONE);
            } else {
                ConstraintLayout constraintLayout2 = (ConstraintLayout) this.fragment.findCachedView(ViewIds.placeholderContent);
                Intrinsics.checkNotNullExpressionValue(constraintLayout2, "placeholderContent");
                constraintLayout2.setVisibility(View.VISIBLE);
            }
            // Clearing first stops entries from an earlier call from piling up in the fragment's
            // list.
            this.fragment.downloads.clear();
            this.fragment.downloads.addAll(arrayList);
            List list2 = this.fragment.downloads;
            if (list2.size() > 1) {
                CollectionsKt.sortWith(list2, new AscendingComparator<>());
            }
            this.fragment.getRecyclerViewAdapter().setDataList(this.fragment.downloads);
            return;
        }
        Intrinsics.checkNotNullParameter(result, "result");
        throw null;
    }
}
