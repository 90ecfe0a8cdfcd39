package app.ui.task;

import java.util.Comparator;

import o.j.b.h;
import com.tonyodev.fetch2.Download;

/**
 * Uses the same key as AscendingComparator with the arguments swapped, giving the opposite order.
 */
public final class DescendingComparator<T> implements Comparator<T> {
    @Override // java.util.Comparator
    public final int compare(T first, T second) {
        return h.t(((Download) second).getCreated(), ((Download) first).getCreated());
    }
}
