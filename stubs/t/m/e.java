package t.m;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/** R8 name of the merged kotlin.collections facades kept by the app's code: each member hands on to them. */
public final class e {
    private e() {
    }

    public static <T> List<T> a(T[] elements) {
        return ArraysKt.asList(elements);
    }

    public static <T> T h(List<? extends T> list) {
        return CollectionsKt.first(list);
    }

    public static <T> T i(List<? extends T> list) {
        return CollectionsKt.firstOrNull(list);
    }

    public static <K, V> Map<K, V> m(Pair<? extends K, ? extends V>[] pairs) {
        return MapsKt.mapOf(pairs);
    }

    public static <T> List<T> r(Iterable<? extends T> items, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }

    public static <T> List<T> t(Iterable<? extends T> items) {
        return CollectionsKt.toList(items);
    }

    public static <T> Set<T> z(Iterable<? extends T> items) {
        return CollectionsKt.toMutableSet(items);
    }
}
