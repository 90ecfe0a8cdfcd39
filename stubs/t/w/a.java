package t.w;

import java.nio.charset.Charset;
import kotlin.text.Charsets;

/** R8 name of kotlin.text.Charsets kept by the app's code. */
public final class a {
    private a() {
    }

    public static final Charset a = Charsets.UTF_8;
}
