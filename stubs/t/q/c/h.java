package t.q.c;

import kotlin.jvm.internal.Intrinsics;

/** R8 name of kotlin.jvm.internal.Intrinsics kept by the app's code: each member hands on to Intrinsics. */
public final class h {
    private h() {
    }

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void b(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void g() {
        Intrinsics.throwNpe();
    }

    /** Intrinsics.throwParameterIsNullException is private: checkNotNull with its message throws the same. */
    public static void h(String parameterName) {
        Intrinsics.checkNotNullParameter(null, parameterName);
    }

    public static void i(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
