/*
 * Orders downloads by getCreated() from largest to smallest by passing the second argument to
 * compareValues first, e.g. 300 sorts before 100.
 */
package app.ui.task;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import com.tonyodev.fetch2.Download;

public final class DescendingComparator<T> implements Comparator<T> {
    @Override // java.util.Comparator
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(((Download) second).getCreated(), ((Download) first).getCreated());
    }
}
