// Stand-in for AdMob's RewardItem (com.google.android.gms:play-services-ads), not the real SDK: the ad
// stand-ins never hand one out.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
