package app.ui.task;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import com.tonyodev.fetch2.Download;

/**
 * Compares by getCreated() with the arguments in their given order, the reverse of DescendingComparator.
 */
public final class AscendingComparator<T> implements Comparator<T> {
    @Override // java.util.Comparator
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(((Download) first).getCreated(), ((Download) second).getCreated());
    }
}
