// Stand-in for AdMob's RewardedVideoAd (com.google.android.gms:play-services-ads), not the real SDK: see
// MobileAds.getRewardedVideoAdInstance.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {
    void loadAd(String adUnitId, AdRequest request);

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void show();

    void pause(Context context);

    void resume(Context context);

    void destroy(Context context);
}
