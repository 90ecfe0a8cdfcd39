// Stand-in for AdMob's MobileAds (com.google.android.gms:play-services-ads), not the real SDK: no ad server
// is reached and no ad ever fills. Initialization completes on the main thread. A rewarded video ad's
// every load ends in onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL) on the main thread; it never
// loads, shows or rewards.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        InitializationStatus status = new InitializationStatus() {
        };
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
    }

    /** The older form, with the app's AdMob id: nothing to set up, since no ad is ever fetched. */
    public static void initialize(Context context, String applicationCode) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new NoFillRewardedVideoAd();
    }

    private static final class NoFillRewardedVideoAd implements RewardedVideoAd {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private RewardedVideoAdListener listener;

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            mainHandler.post(() -> {
                RewardedVideoAdListener target;
                synchronized (this) {
                    target = listener;
                }
                if (target != null) {
                    target.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            });
        }

        @Override
        public synchronized void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void show() {
        }

        @Override
        public void pause(Context context) {
        }

        @Override
        public void resume(Context context) {
        }

        @Override
        public synchronized void destroy(Context context) {
            listener = null;
        }
    }
}
