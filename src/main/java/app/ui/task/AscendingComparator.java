package app.ui.task;

import java.util.Comparator;

import o.j.a.a;
import o.j.b.h;

/**
 * Compares by m0() with the arguments in their given order, the reverse of DescendingComparator.
 */
public final class AscendingComparator<T> implements Comparator<T> {
    @Override // java.util.Comparator
    public final int compare(T first, T second) {
        return h.t(((a) first).m0(), ((a) second).m0());
    }
}
