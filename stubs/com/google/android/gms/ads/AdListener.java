// Stand-in for AdMob's AdListener (com.google.android.gms:play-services-ads), not the real SDK: the
// events of a banner; the stand-in banner only ever fails to load.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
