package app.media.save;

import java.util.Comparator;

public final class DownloadNameComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        // Despite the class name, the sort key is m0() of each item, the same value
        // InsertAlbumCoroutine reads as downloadTime. Items of any other type throw
        // ClassCastException.
        return o.j.b.h.t(((o.j.a.a)a).m0(), ((o.j.a.a)b).m0());
    }
}
