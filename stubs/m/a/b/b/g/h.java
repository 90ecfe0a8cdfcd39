package m.a.b.b.g;

import android.content.Context;
import com.github.kittinunf.fuel.Fuel;
import com.github.kittinunf.fuel.core.Request;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import kotlin.text.Charsets;

/**
 * R8 name of a class into which R8 merged static calls, kept by the app's code: each member hands on to
 * the real call. The last int arguments are Kotlin default-argument masks; defaulted arguments are left out.
 */
public final class h {
    private h() {
    }

    /** Fuel.post(path) with no parameters. */
    public static Request F1(Fuel fuel, String path, Object parameters, int defaults, Object unused) {
        return fuel.post(path, null);
    }

    /** Request.body(text) in UTF-8. */
    public static Request y0(Request request, String body, Object charset, int defaults, Object unused) {
        return request.body(body, Charsets.UTF_8);
    }

    /** MobileAds.initialize with its completion listener. */
    public static void x1(Context context, OnInitializationCompleteListener listener) {
        MobileAds.initialize(context, listener);
    }
}
