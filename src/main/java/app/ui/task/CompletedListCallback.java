/*
 * Callback that receives the download list, keeps only completed entries, and publishes them to
 * the fragment's list and adapter. It shows the placeholder panel when no entry is completed and
 * hides it otherwise. The fragment's own list is cleared and refilled in place, so the adapter is
 * given the same list object on each call. That list is sorted by getCreated() from largest to
 * smallest, and only when it holds two or more entries.
 */
package app.ui.task;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ViewIds;

import com.symenia.octofile.ui.fragment.DownloadCompletedFragment;

import java.util.ArrayList;
import java.util.List;


import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2core.Func;

/**
 * Receives the full download list and shows only entries whose getStatus() is COMPLETED, sorted with
 * DescendingComparator.
 */
public final class CompletedListCallback<R> implements Func {
    public final DownloadCompletedFragment fragment;

    public CompletedListCallback(DownloadCompletedFragment downloadCompletedFragment) {
        this.fragment = downloadCompletedFragment;
    }

    @Override
    public void call(Object result) {
        // A null result skips every step below and reaches checkNotNullParameter at the end, which
        // throws.
        List list = (List) result;
        if (list != null) {
            List arrayList = new ArrayList();
            for (Object item : list) {
                if (((Download) item).getStatus() == Status.COMPLETED) {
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
            // Clearing before addAll replaces the entries from an earlier call instead of
            // appending to them.
            this.fragment.downloadList.clear();
            this.fragment.downloadList.addAll(arrayList);
            List list2 = this.fragment.downloadList;
            // Lists with zero or one entry are already in order, so the sort is skipped.
            if (list2.size() > 1) {
                CollectionsKt.sortWith(list2, new DescendingComparator<>());
            }
            this.fragment.getRecyclerViewAdapter().setDataList(this.fragment.downloadList);
            return;
        }
        Intrinsics.checkNotNullParameter(result, "result");
        throw null;
    }
}
