/*
 * Follows an installed app from the older home's Send tab to the older sender. Two packages are
 * registered with Robolectric's package manager, and the app list shows them by label. Choosing
 * one asks for confirmation, and confirming starts ShareActivity, which goes on to
 * BindDeviceActivity with the APK's bytes queued in AppState. The list fills in the background, so
 * the test waits for it and then lays the RecyclerView out by hand to get child views.
 */
package com.symenia.octofile.activity;

import static app.discovery.QuickCopyTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.symenia.octofile.R;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.symenia.octofile.state.AppState;

/** The older app list, from the older home's Send tab: the chosen app's APK goes to the older sender. */
@RunWith(RobolectricTestRunner.class)
public class ExtractAppActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void install(String packageName, String label, byte[] apk) throws Exception {
        // The APK is a real file in the cache directory, so sourceDir points at bytes the share
        // step can read back.
        File file = new File(app.getCacheDir(), packageName + ".apk");
        Files.write(file.toPath(), apk);
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = file.getPath();
        // Registering through the shadow makes the package visible to the app's PackageManager.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * getChildAt works only after the list has been measured and laid out; position is the child's
     * index on screen.
     */
    private static TextView title(RecyclerView list, int position) {
        return list.getChildAt(position).findViewById(R.id.titleTextView);
    }

    @Test
    public void theChosenAppsApkReachesTheOlderSendersQueue() throws Exception {
        byte[] notesApk = "PK notes".getBytes();
        install("org.example.notes", "Notes", notesApk);
        install("org.example.maps", "Maps", "PK maps".getBytes());
        MainBottomNavigationActivity home = Robolectric.buildActivity(MainBottomNavigationActivity.class).setup().get();
        home.findViewById(R.id.sendAppButton).performClick();
        // The Send button's click is expected to start ExtractAppActivity, and that intent is
        // replayed below to build it.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ExtractAppActivity.class.getName(), next.getComponent().getClassName());

        ExtractAppActivity list = Robolectric.buildActivity(ExtractAppActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.list);
        await(() -> rows.getAdapter().getItemCount() >= 2);
        // Robolectric does not draw, so a manual measure with unspecified specs and a 1080 by 1920
        // layout make the RecyclerView bind its rows as children.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // The rows are expected in label order, Maps before Notes, although Notes was installed
        // first.
        assertEquals("Maps", title(rows, 0).getText().toString());
        assertEquals("Notes", title(rows, 1).getText().toString());

        // Row 1 is Notes, so the confirmation message below must name it.
        rows.getChildAt(1).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.confirmation_send_item_selected, "Notes"), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent share = shadowOf(list).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        ShareActivity shareActivity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        assertEquals(BindDeviceActivity.class.getName(), shadowOf(shareActivity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, AppState.shared.getCount());
        // Reads the queued URI through the content resolver and compares it byte for byte with
        // what install wrote.
        try (InputStream in = app.getContentResolver().openInputStream(AppState.shared.files.get(0).getUri())) {
            assertArrayEquals(notesApk, in.readAllBytes());
        }
    }
}
