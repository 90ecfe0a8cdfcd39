/*
 * Runs the older home against the app's own sender in one process. send writes files and starts
 * SendingActivity, and connect builds the link that points the home at it. The tests wait until
 * every task in TaskStore completes, then read the files from the downloads directory. Other tests
 * cover a sender that asks for a password, a code scanned from a rendered QR image, and the tab
 * and menu navigation. The web server, registrar, AppState and task list are static and outlive a
 * test, so the After method destroys each home and resets all of them.
 */
package com.symenia.octofile.activity;

import static app.discovery.QuickCopyTest.await;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.media.save.SharedState;
import app.octofile.core.fragment.TaskStore;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.symenia.octofile.R;
import com.symenia.octofile.service.task.DownloadTaskInformation;
import com.symenia.octofile.ui.activity.SendingActivity;
import com.symenia.octofile.util.AppHelpers;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.symenia.octofile.state.AppState;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The older home receiving a sender's files from a connect link or a scanned code, and its
 * task client's failures.
 */
@RunWith(RobolectricTestRunner.class)
public class MainBottomNavigationActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds every controller made by home so stopSender can destroy each one.
     */
    private final List<ActivityController<MainBottomNavigationActivity>> homes = new ArrayList<>();

    /** The older home, destroyed after the test so that it stops listening to the task client. */
    private MainBottomNavigationActivity home(Intent intent) {
        homes.add(Robolectric.buildActivity(MainBottomNavigationActivity.class, intent).setup());
        return homes.get(homes.size() - 1).get();
    }

    @After
    public void stopSender() {
        // Homes are destroyed first, then the static sender and shared state are reset, so a later
        // test starts with no server, no queued files and no tasks.
        homes.forEach(ActivityController::destroy);
        if (SharedState.webServer != null) {
            SharedState.webServer.stop();
        }
        // Set to null even when no server was started, so a stopped server object is never reused.
        SharedState.webServer = null;
        SharedState.registrar = null;
        AppState.shared.finish();
        TaskStore.taskList.getItems().clear();
    }

    /** The app's own sender serving files with these names and texts on 127.0.0.1:15315. */
    private void send(String... namesAndTexts) throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        // Arguments come in name and text pairs; an odd count makes the read of namesAndTexts[i +
        // 1] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < namesAndTexts.length; i += 2) {
            File file = new File(app.getExternalFilesDir("Documents"), namesAndTexts[i]);
            Files.write(file.toPath(), namesAndTexts[i + 1].getBytes(UTF_8));
            uris.add(Uri.fromFile(file));
        }
        Robolectric.buildActivity(SendingActivity.class, new Intent(Intent.ACTION_SEND_MULTIPLE)
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)).setup();
    }

    /** The link as the sender builds it: the server's URL in Base64 after "d=". */
    private Intent connect(String url) {
        // Base64.DEFAULT wraps lines every 76 characters and ends with a newline; removing those
        // keeps the link on one line.
        String link = "octofile://connect?d=" + Base64.encodeToString(url.getBytes(UTF_8), Base64.DEFAULT).replace("\n", "");
        // setClass makes the view intent explicit, so it opens this activity directly.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, MainBottomNavigationActivity.class);
    }

    private static String received(MainBottomNavigationActivity activity, String name) throws Exception {
        // Returns null when the file is missing, so assertEquals reports a null value instead of
        // an exception being thrown.
        File file = new File(activity.getExternalFilesDirs(Environment.DIRECTORY_DOWNLOADS)[0], name);
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), UTF_8) : null;
    }

    private static boolean allComplete() {
        // The empty check matters because allMatch is true on an empty list; without it the wait
        // would end before any task was added.
        return !TaskStore.taskList.getItems().isEmpty()
                && TaskStore.taskList.getItems().stream().allMatch(DownloadTaskInformation::getComplete);
    }

    @Test
    public void aConnectLinkReceivesTheFilesIntoTheActivityTabAndTheSameTaskIsNotTakenTwice() throws Exception {
        send("a.txt", "alpha", "b.bin", "0123456789");
        MainBottomNavigationActivity activity = home(connect("http://127.0.0.1:15315"));

        // Both files download in the background, so polling stops only once every task reports
        // complete.
        await(MainBottomNavigationActivityTest::allComplete);
        assertEquals("alpha", received(activity, "a.txt"));
        assertEquals("0123456789", received(activity, "b.bin"));

        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_dashboard);
        // The dashboard item is expected to show page 2 of the pager.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView list = activity.findViewById(R.id.list);
        // A manual measure and layout give the list child views to inspect.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("b.bin", ((TextView) list.getChildAt(1).findViewById(R.id.titleTextView)).getText().toString());
        // The second row is b.bin, shown at 100% because its download finished.
        assertEquals("100%", ((TextView) list.getChildAt(1).findViewById(R.id.detailTextView)).getText().toString());

        // Delivering the same link again must not add tasks; a toast is expected instead.
        activity.onNewIntent(connect("http://127.0.0.1:15315"));
        await(() -> "Task already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, TaskStore.taskList.getItems().size());
        // Links too short or not Base64 connect to nothing.
        for (String damaged : new String[] {"octofile://connect?d", "octofile://connect?d=%%%"}) {
            activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(damaged)));
        }
        // Still two tasks, so neither damaged link created one.
        assertEquals(2, TaskStore.taskList.getItems().size());
    }

    @Test
    public void aSenderAskingForAPasswordGetsTheTypedOne() throws Exception {
        // commit writes synchronously, so the setting is stored before the sender below starts.
        app.getSharedPreferences("config", 0).edit().putBoolean("SettingsKeyUsePassword", true)
                .putString("SettingsKeyCurrentPassword", "4&2 1").commit();
        // The file name holds a space and a '#', and the password holds '&' and a space,
        // characters that need escaping in a URL.
        send("c #1.txt", "secret");
        MainBottomNavigationActivity activity = home(connect("http://127.0.0.1:15315"));

        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_enter_code), shadowOf(dialog).getMessage().toString());
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("1234");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until a different dialog is the latest one, which is the prompt shown again.
        await(() -> ShadowDialog.getLatestDialog() != dialog);

        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.edit_text)).setText("4&2 1");
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(MainBottomNavigationActivityTest::allComplete);
        assertEquals("secret", received(activity, "c #1.txt"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theReceiveTabConnectsToTheScannedCodeAndShowsWhyItFails() throws Exception {
        // NATIVE graphics mode renders the QR bitmap for real, so the PNG written here holds an
        // actual image of the code.
        File frame = File.createTempFile("frame", ".png");
        try (FileOutputStream out = new FileOutputStream(frame)) {
            // Encodes the connect link for port 9 at 375 pixels; getDataString returns the link
            // text from the intent.
            AppHelpers.qrCodeBitmap(connect("http://127.0.0.1:9").getDataString(), 375).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The property points at the PNG before CaptureActivity starts and is cleared once the
        // capture has finished.
        System.setProperty("codescanner.frame", frame.getPath());
        MainBottomNavigationActivity activity = home(null);
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        activity.findViewById(R.id.scanButton).performClick();
        // The scan is started for a result, so the scanned link returns to the home through
        // receiveResult.
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        Activity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        // The test waits for the capture activity to finish by itself.
        await(capture::isFinishing);
        System.clearProperty("codescanner.frame");
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // Hands the capture's result intent back to the home as the scan result.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        // nothing listens on port 9: the failure is shown
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast text doubles as the failure message and must name the address that could not
        // be reached.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
        // A failed connection leaves no task behind.
        assertTrue(TaskStore.taskList.getItems().isEmpty());
    }

    @Test
    public void theTabsFollowTheNavigationAndTheMenuOpensItsScreens() {
        MainBottomNavigationActivity activity = home(null);
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        // Before any page change, the action bar shows the notifications title.
        assertEquals(activity.getString(R.string.title_notifications), activity.getSupportActionBar().getTitle());
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Moving the pager to page 1 is expected to select the home item and switch the title to
        // match.
        assertEquals(R.id.navigation_home, navigation.getSelectedItemId());
        assertEquals(activity.getString(R.string.title_home), activity.getSupportActionBar().getTitle());

        shadowOf(activity).clickMenuItem(R.id.action_about);
        // Each menu click starts its screen, and getNextStartedActivity returns them in the order
        // they were started.
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_terms_of_service);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The terms item opens WebViewActivity with the page address in the url extra.
        assertEquals("https://developer.example/octofile-terms-of-service/", page.getStringExtra("url"));
    }
}
