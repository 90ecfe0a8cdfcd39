package t.w;

import kotlin.text.StringsKt;

/**
 * R8 name of kotlin.text.StringsKt kept by the app's code: each member hands on to StringsKt. The last
 * int argument is the Kotlin default-argument mask of the call site; defaulted arguments are left out.
 */
public final class h {
    private h() {
    }

    public static boolean c(CharSequence text, CharSequence other, boolean ignoreCase, int defaults) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static boolean d(String text, String suffix, boolean ignoreCase, int defaults) {
        return StringsKt.endsWith(text, suffix, ignoreCase);
    }

    public static boolean m(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static String u(String text, String oldValue, String newValue, boolean ignoreCase, int defaults) {
        return StringsKt.replace(text, oldValue, newValue, ignoreCase);
    }

    public static String F(String text, String delimiter, String missingDelimiterValue, int defaults) {
        return (defaults & 2) != 0 ? StringsKt.substringAfterLast(text, delimiter, text)
                : StringsKt.substringAfterLast(text, delimiter, missingDelimiterValue);
    }
}
