package app.media.save;

import java.util.Comparator;
import com.tonyodev.fetch2.Download;
import kotlin.comparisons.ComparisonsKt;

public final class DownloadNameComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        // Despite the class name, the sort key is getCreated() of each item, the same value
        // InsertAlbumCoroutine reads as downloadTime. Items of any other type throw
        // ClassCastException.
        return ComparisonsKt.compareValues(((Download)a).getCreated(), ((Download)b).getCreated());
    }
}
