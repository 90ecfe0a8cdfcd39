/*
 * Orders downloads by creation time, oldest first; each item is cast to Download, so any other
 * type throws.
 */
package app.media.save;

import java.util.Comparator;
import com.tonyodev.fetch2.Download;
import kotlin.comparisons.ComparisonsKt;

public final class DownloadCreatedComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        return ComparisonsKt.compareValues(((Download)a).getCreated(), ((Download)b).getCreated());
    }
}
