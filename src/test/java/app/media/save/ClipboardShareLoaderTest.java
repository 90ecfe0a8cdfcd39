/*
 * Drives the home screen's clipboard tool with different clipboard contents. Plain text is written
 * to a file in the app's documents path and queued in AppState before the send screen starts with
 * send type 1. A clip holding both text and HTML yields two files. An empty clipboard, or a clip
 * holding only an intent, brings up the nothing-to-send dialog. Each test first calls
 * Host.clipboardService(false) and sets up MainActivity, then awaits the result because the tool
 * finishes after the click returns.
 */
package app.media.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static app.discovery.QuickCopyTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.discovery.QuickCopyTest;
import com.symenia.octofile.bean.SendFileBean;
import com.symenia.octofile.host.Host;
import com.symenia.octofile.ui.activity.MainActivity;
import com.symenia.octofile.ui.activity.SendDevicesActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.symenia.octofile.state.AppState;

/** The home screen's clipboard tool: tag 6, the fifth tool. */
@RunWith(RobolectricTestRunner.class)
public class ClipboardShareLoaderTest {
    /**
     * Zero-based, so 4 is the position of the tool the class comment describes.
     */
    private static final int CLIPBOARD_TOOL = 4;
    private final Application app = RuntimeEnvironment.getApplication();
    private final ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);

    @Test
    public void clipboardTextIsSavedAndOpensTheQuickCopySendScreen() throws Exception {
        Host.clipboardService(false);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears files left in the shared state by setup or earlier tests, so the size checks
        // count only this click's files.
        AppState.shared.clear();
        // Drops activities started during setup, so the next started activity is the one the click
        // opens.
        shadowOf(home).clearNextStartedActivities();
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "note to self"));

        home.onItemClick(null, CLIPBOARD_TOOL);

        // peek leaves the intent queued for getNextStartedActivity below.
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SendDevicesActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("SendDevicesActivityIntentExtraSendType", 0));
        List<SendFileBean> files = AppState.shared.getFiles();
        assertEquals(1, files.size());
        File saved = new File(files.get(0).getUri().getPath());
        // The saved file must sit directly in the documents directory.
        assertEquals(new File(com.symenia.octofile.Application.getDocumentsPath()), saved.getParentFile());
        // The name must be clipboard_ followed by 14 digits and .txt. It is also the failure
        // message, so a mismatch shows it.
        assertTrue(saved.getName(), saved.getName().matches("clipboard_\\d{14}\\.txt"));
        assertEquals("note to self", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
    }

    @Test
    public void aClipWithTextAndHtmlIsSavedAsTwoFiles() throws Exception {
        Host.clipboardService(false);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppState.shared.clear();
        clipboard.setPrimaryClip(ClipData.newHtmlText("t", "plain words", "<b>bold words</b>"));

        home.onItemClick(null, CLIPBOARD_TOOL);

        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        List<SendFileBean> files = AppState.shared.getFiles();
        assertEquals(2, files.size());
        // The plain text comes first in the list and the HTML markup second, each stored exactly
        // as given.
        assertEquals("plain words", new String(Files.readAllBytes(new File(files.get(0).getUri().getPath()).toPath()), "UTF-8"));
        assertEquals("<b>bold words</b>", new String(Files.readAllBytes(new File(files.get(1).getUri().getPath()).toPath()), "UTF-8"));
    }

    @Test
    public void nothingToShareShowsTheNoFileDialog() {
        Host.clipboardService(false);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // an empty clipboard, then a clip that holds neither text nor a URI
        for (ClipData clip : new ClipData[]{null, ClipData.newIntent("i", new Intent("x"))}) {
            // Resets the recorded dialogs so the second round cannot pass on the first round's
            // dialog.
            ShadowDialog.reset();
            if (clip == null) {
                clipboard.clearPrimaryClip();
            } else {
                clipboard.setPrimaryClip(clip);
            }
            home.onItemClick(null, CLIPBOARD_TOOL);

            await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("There is nothing to send",
                    ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        }
    }
}
