/*
 * Replaces the contents of the shared download list with the downloads Fetch returns, orders them
 * with DownloadCreatedComparator and gives the list to the main screen's adapter.
 */
package app.media.save;

import com.symenia.octofile.ui.activity.MainActivity;

import java.util.List;
import com.tonyodev.fetch2core.Func;
import kotlin.collections.CollectionsKt;

public final class DownloadsLoadCallback implements Func {
    public final InitViewDownloadsCoroutine coroutine;

    @Override
    public void call(Object value) {
        List result = (List) value;
        MainActivity.downloadList.clear();
        MainActivity.downloadList.addAll(result);
        // The static list itself is sorted, not the returned one, so the adapter and later id
        // lookups see the same order.
        result = MainActivity.downloadList;
        if (result.size()>1) {
            CollectionsKt.sortWith(result, new DownloadCreatedComparator<>());
        }
        MainActivity.getDownloadingAdapter(coroutine.mainActivity).setDataList(MainActivity.downloadList);
    }

    public DownloadsLoadCallback(InitViewDownloadsCoroutine coroutine) {
        this.coroutine = coroutine;
    }

}
