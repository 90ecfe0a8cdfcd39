// Stand-in for AdMob's OnInitializationCompleteListener (com.google.android.gms:play-services-ads), not the
// real SDK.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
