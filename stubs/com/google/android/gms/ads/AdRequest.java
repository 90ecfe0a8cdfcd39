// Stand-in for AdMob's AdRequest (com.google.android.gms:play-services-ads), not the real SDK: the ad
// stand-ins never fill a request.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
