/*
 * Drives the home screen under Robolectric. Each test starts from an activity that launch builds
 * and then idles. The tests click through its lists and toolbar and check the intents it starts
 * and the views it updates. Clicks on lists go through click, which lays a RecyclerView out before
 * reaching its view holders. The tests share the process-wide AppState.shared queue and check its
 * listener and count directly. The file-picking test empties the queue again by pressing the close
 * button.
 */
package com.symenia.octofile.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.symenia.octofile.R;
import com.symenia.octofile.host.Host;
import com.symenia.octofile.util.AppHelpers;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.symenia.octofile.state.AppState;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Home screen built fresh before each test, with the main looper already idled so work posted
     * during start-up has run.
     */
    private MainActivity activity;

    @Before
    public void launch() {
        // Runs before the activity is created, so whatever it sets up is in place when
        // MainActivity starts; PushTest passes true instead and keeps the controller it returns.
        Host.clipboardService(false);
        // setup() takes the activity through create, start, resume and visible, so views and
        // adapters exist when get() returns.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains tasks posted to the main looper during start-up, such as adapter updates, before
        // any test reads the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Without a measure and layout pass the RecyclerView has no children and
     * findViewHolderForAdapterPosition returns null; an exact 1080 by 4000 pixel size leaves room
     * for the rows, so position must fit within that height.
     */
    private static void click(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void aClosedHomeScreenIsNoLongerToldOfTheQueue() {
        // A second home screen, separate from the one built in launch; once destroyed it must no
        // longer be AppState.shared.listener, so the shared queue keeps no hold on a dead
        // activity.
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        closed.destroy();
        assertNotSame(closed.get(), AppState.shared.listener);
    }

    @Test
    public void launcherShowsToolsAndDrawerWhoseItemsOpenTheirScreens() {
        RecyclerView tools = activity.findViewById(R.id.toolRecyclerView);
        // Six tools are expected: index 0 opens a document picker limited to images, and index 3,
        // used in the next test, opens a picker whose result delivers files.
        assertEquals(6, tools.getAdapter().getItemCount());
        click(tools, 0);
        // The picker is started for a result, so it sits in the for-result queue rather than the
        // one getNextStartedActivity reads.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The drawer is opened by clicking every ImageButton child of the toolbar, which reaches
        // the navigation button without knowing its id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // The drawer slides in frame by frame, as the screen draws them.
        android.graphics.Canvas screen = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888));
        // Sixty frames of 16 ms give about 960 ms of looper time for the opening animation before
        // isDrawerOpen is checked.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(screen);
        }
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawerLayout)).isDrawerOpen(GravityCompat.START));
        RecyclerView drawer = activity.findViewById(R.id.mNavigationRecyclerView);
        // The settings row is second from the end: with n navigation items it is index n - 2, so
        // adding or reordering the last drawer items changes which row this clicks.
        int settings = activity.navigationItems.size() - 2;
        click(drawer, settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedFilesFillTheQueueBarWithTheirCountAndSize() throws Exception {
        // Files of 1000 and 2048 bytes in the cache directory; their total, 3048, is the size the
        // queue bar must show.
        File a = new File(activity.getCacheDir(), "a.jpg");
        File b = new File(activity.getCacheDir(), "b.jpg");
        try (FileOutputStream out = new FileOutputStream(a)) {
            out.write(new byte[1000]);
        }
        try (FileOutputStream out = new FileOutputStream(b)) {
            out.write(new byte[2048]);
        }
        // Tool 3 starts a picker for a result; the reply carries ClipData holding both file URIs,
        // as a multi-select picker returns them.
        click((RecyclerView) activity.findViewById(R.id.toolRecyclerView), 3);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Intent result = new Intent();
        ClipData clip = ClipData.newRawUri("files", Uri.fromFile(a));
        clip.addItem(new ClipData.Item(Uri.fromFile(b)));
        result.setClipData(clip);
        // receiveResult hands the reply to the activity's result handling with RESULT_OK, which
        // puts both files into AppState.shared.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);

        assertEquals(2, AppState.shared.getCount());
        TextView size = activity.findViewById(R.id.previewSizeTextView);
        String expected = AppHelpers.sizeWithOneDecimal(3048);
        // The size text is updated later, so this polls up to 100 times, 50 ms apart (about five
        // seconds), idling the looper each time so the posted update can land.
        for (int i = 0; i < 100 && !expected.contentEquals(size.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, size.getText().toString());
        // The message string takes the file count as its format argument, here 2.
        assertEquals(activity.getString(R.string.home_preview_message, 2),
                ((TextView) activity.findViewById(R.id.previewMessageTextView)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.previewConstraintLayout).getVisibility());

        // Closing the bar empties the shared queue and hides the bar, leaving AppState.shared
        // empty for later tests.
        activity.findViewById(R.id.previewCloseButton).performClick();
        assertEquals(0, AppState.shared.getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.previewConstraintLayout).getVisibility());
    }
}
