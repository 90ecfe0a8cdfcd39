package app.ui.task;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ViewIds;

import com.symenia.octofile.ui.fragment.DownloadingFragment;

import java.util.ArrayList;
import java.util.List;

import o.j.a.a;
import o.j.a.r_2;
import o.j.b.n;

import t.q.c.h;

/**
 * Shows entries whose t0() is DOWNLOADING, NONE or QUEUED, sorted with AscendingComparator.
 * Completed entries are excluded here and belong to the completed list.
 */
public final class DownloadingListCallback<R> implements n {
    public final DownloadingFragment fragment;

    public DownloadingListCallback(DownloadingFragment downloadingFragment) {
        this.fragment = downloadingFragment;
    }

    @Override // o.j.b.n
    public void a(Object result) {
        List list = (List) result;
        if (list != null) {
            List arrayList = new ArrayList();
            for (Object item : list) {
                a download = (a) item;
                if (download.t0() == r_2.DOWNLOADING || download.t0() == r_2.NONE || download.t0() == r_2.QUEUED) {
                    arrayList.add(item);
                }
            }
            // The placeholder is visible only when nothing is in progress or waiting.
            if (arrayList.size() > 0) {
                ConstraintLayout constraintLayout = (ConstraintLayout) this.fragment.findCachedView(ViewIds.placeholderContent);
                h.b(constraintLayout, "placeholderContent");
                constraintLayout.setVisibility(8);
            } else {
                ConstraintLayout constraintLayout2 = (ConstraintLayout) this.fragment.findCachedView(ViewIds.placeholderContent);
                h.b(constraintLayout2, "placeholderContent");
                constraintLayout2.setVisibility(0);
            }
            // downloads is cleared and refilled in place rather than replaced.
            this.fragment.downloads.clear();
            this.fragment.downloads.addAll(arrayList);
            List list2 = this.fragment.downloads;
            // Sorting is skipped for zero or one entry.
            if (list2.size() > 1) {
                o.j.b.h.D0(list2, new AscendingComparator<>());
            }
            this.fragment.getRecyclerViewAdapter().setDataList(this.fragment.downloads);
            return;
        }
        // A null result ends in an exception instead of an empty list.
        h.h("result");
        throw null;
    }
}
