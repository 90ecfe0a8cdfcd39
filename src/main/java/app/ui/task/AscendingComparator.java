package app.ui.task;

import java.util.Comparator;

import o.j.b.h;
import com.tonyodev.fetch2.Download;

/**
 * Compares by getCreated() with the arguments in their given order, the reverse of DescendingComparator.
 */
public final class AscendingComparator<T> implements Comparator<T> {
    @Override // java.util.Comparator
    public final int compare(T first, T second) {
        return h.t(((Download) first).getCreated(), ((Download) second).getCreated());
    }
}
