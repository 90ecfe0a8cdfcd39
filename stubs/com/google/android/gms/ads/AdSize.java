// Stand-in for AdMob's AdSize (com.google.android.gms:play-services-ads), not the real SDK: an adaptive
// banner is the given width (dp) by the standard banner height, 50 dp.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
