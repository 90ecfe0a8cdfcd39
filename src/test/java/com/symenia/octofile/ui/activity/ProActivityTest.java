/*
 * Checks the pro screen in its free and rewarded states. A fresh device shows the not-pro message
 * without the crown. Pressing the float button shows progress until the ad load fails. Each call
 * to onRewarded extends the stored purchase expiry. The expiry is read back through a new
 * PurchaseRepository for the current Equipment's id, so the tests check what was stored rather
 * than what the screen holds.
 */
package com.symenia.octofile.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import app.discovery.PurchaseRepository;
import app.media.save.DateFormats;
import com.google.android.gms.ads.reward.RewardItem;
import com.symenia.octofile.R;
import com.symenia.octofile.bean.database.Equipment;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The pro screen, its rewarded-ad button and the reward rule. */
@RunWith(RobolectricTestRunner.class)
public class ProActivityTest {

    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000; the final 1000L makes the product
     * a long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Builds a new repository on each call, so it reports the expiry as stored; a device that was
     * never rewarded reads 0 here.
     */
    private static long expiry(ProActivity activity) {
        return new PurchaseRepository(activity, Equipment.Companion.getCurrent().getId()).purchase.getExpireDate();
    }

    @Test
    public void newDeviceIsFreeAndAFailedAdLeavesItFree() {
        ProActivity activity = Robolectric.buildActivity(ProActivity.class).setup().get();
        TextView detail = activity.findViewById(R.id.detailTextView);
        assertEquals(activity.getString(R.string.pro_not_pro_message), detail.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.proCrownImageView).getVisibility());

        // The progress view is visible right after the click; the failed load is delivered through
        // the main looper, so its effects appear only after idle().
        activity.findViewById(R.id.floatButton).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressContent).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();

        // The failure toast is the localized message followed by the error code the test expects,
        // 3.
        assertEquals(activity.getString(R.string.pro_ad_loading_failed) + " code: 3", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.floatButton).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressContent).getVisibility());
        assertEquals(0L, expiry(activity));
        assertEquals(activity.getString(R.string.pro_not_pro_message), detail.getText().toString());
    }

    /** The ad stand-in never rewards: the reward is handed in here, by the test alone. */
    @Test
    public void eachRewardAddsADayFromTheLaterOfNowAndTheExpiry() {
        ProActivity activity = Robolectric.buildActivity(ProActivity.class).setup().get();
        // The clock read before and after the call brackets the reward: the first expiry must be
        // one day after some moment between them, since the device was not yet pro.
        long before = System.currentTimeMillis();
        activity.onRewarded(new RewardItem() { });
        long first = expiry(activity);
        assertTrue(first >= before + DAY && first <= System.currentTimeMillis() + DAY);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.proCrownImageView).getVisibility());
        TextView detail = activity.findViewById(R.id.detailTextView);
        assertEquals(String.format(activity.getString(R.string.pro_expires_message), DateFormats.dateFormat.format(new Date(first))),
                detail.getText().toString());

        activity.onRewarded(new RewardItem() { });
        // With the expiry already in the future, the second reward adds exactly one day to it
        // rather than to the current time.
        assertEquals(first + DAY, expiry(activity));
    }
}
