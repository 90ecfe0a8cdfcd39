package com.symenia.octofile.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.google.android.gms.ads.reward.RewardItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sending screen's banner is set up and loaded for free users only. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Idles the main looper for a while, so that the background purchase check can hand on to it. */
    private static void settle(SendingActivity activity) throws InterruptedException {
        for (int i = 0; i < 40 && activity.adView.getAdUnitId() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void bannerLoadsForAFreeUserAndNotForAProUser() throws Exception {
        SendingActivity free = Robolectric.buildActivity(SendingActivity.class).setup().get();
        settle(free);
        assertEquals("ca-app-pub-0000000000000000/0000000000", free.adView.getAdUnitId());

        // The ad stand-in never rewards: the reward is handed in here, by the test alone.
        Robolectric.buildActivity(ProActivity.class).setup().get().onRewarded(new RewardItem() { });
        SendingActivity pro = Robolectric.buildActivity(SendingActivity.class).setup().get();
        settle(pro);
        assertNull(pro.adView.getAdUnitId());
        assertNull(pro.adView.getAdSize());
    }
}
