package app.ui.task;

import java.util.Comparator;

import o.j.a.a;
import o.j.b.h;

/**
 * Uses the same key as AscendingComparator with the arguments swapped, giving the opposite order.
 */
public final class DescendingComparator<T> implements Comparator<T> {
    @Override // java.util.Comparator
    public final int compare(T first, T second) {
        return h.t(((a) second).m0(), ((a) first).m0());
    }
}
