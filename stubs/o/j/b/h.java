package o.j.b;

import java.io.Closeable;
import java.util.List;
import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.CharsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * R8 name of a class into which R8 merged Kotlin and kotlinx static functions, kept by the app's code:
 * each member hands on to the real function.
 */
public final class h {
    private h() {
    }

    /** BuildersKt.launch with the call site's defaults: a null context or start means the default one. */
    public static Job m0(CoroutineScope scope, CoroutineContext context, CoroutineStart start,
            Function2<? super CoroutineScope, ? super Continuation<? super kotlin.Unit>, ?> block, int defaults, Object unused) {
        return BuildersKt.launch(scope, context != null ? context : EmptyCoroutineContext.INSTANCE,
                start != null ? start : CoroutineStart.DEFAULT, block);
    }

    public static void K0(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static <T> int s(Iterable<? extends T> items, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(items, defaultSize);
    }

    public static <T> List<T> o0(T element) {
        return CollectionsKt.listOf(element);
    }

    @SafeVarargs
    public static <T> List<T> p0(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    public static <T extends Comparable<?>> int t(T first, T second) {
        return ComparisonsKt.compareValues(first, second);
    }

    public static <T> void D0(List<T> list, java.util.Comparator<? super T> comparator) {
        CollectionsKt.sortWith(list, comparator);
    }

    public static <T> T E(T[] elements) {
        return ArraysKt.firstOrNull(elements);
    }

    public static int q(int radix) {
        return CharsKt.checkRadix(radix);
    }

    public static void r(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
