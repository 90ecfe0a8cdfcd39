/*
 * Sends feedback through FeedbackActivity to a LocalCloud server that the class shares through a
 * ClassRule, then checks the JSON that reaches the feedback endpoint and the toast and finish that
 * follow. send() fills the message and presses Send; when the email dialog appears, it fills and
 * confirms that too. awaitToast() polls up to 200 times, 50 ms apart. The failure case points the
 * octofile.cloud.url property at the server's base URL plus /nowhere/ and restores the server's
 * cloud URL in finally, so later tests reach the endpoint.
 */
package com.symenia.octofile.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.symenia.octofile.host.LocalCloud;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import app.cloud.LocalCloudServer;
import com.symenia.octofile.R;
import com.symenia.octofile.bean.database.Equipment;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Feedback from the drawer's screen to the cloud API's feedback endpoint. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    @ClassRule
    public static final LocalCloud cloud = new LocalCloud();

    /** Types the message, presses Send and, if the email dialog opens, submits the email. */
    private static FeedbackActivity send(String message, String email) {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.inputView)).setText(message);
        shadowOf(activity).clickMenuItem(R.id.action_send);
        // A null dialog means Send was rejected before asking for an email, as with a blank
        // message.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog != null) {
            ((EditText) dialog.findViewById(R.id.inputView)).setText(email);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /** Idles the main looper until the toast of the result shows. */
    private static String awaitToast() throws InterruptedException {
        // Gives up after about 10 s and returns null, which fails the caller's assertEquals.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void feedbackReachesTheCloudWithItsFieldsAndCloses() throws Exception {
        FeedbackActivity activity = send("Sharing works", "me@example.com");
        // A null result means no request arrived on the feedback path, and assertNotNull fails the
        // test.
        LocalCloudServer.Received received = cloud.server.await("/api/r/feedback", 0, 10000);
        assertNotNull(received);
        JSONObject body = received.json();
        // The body's uuid is the current device's id, alongside the typed content and email.
        assertEquals(Equipment.Companion.getCurrent().getId(), body.getString("uuid"));
        assertEquals("Sharing works", body.getString("content"));
        assertEquals("me@example.com", body.getString("email"));
        assertEquals(activity.getString(R.string.feedback_dialog_successful), awaitToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyMessageIsNotSentAndAFailedSendKeepsTheScreen() throws Exception {
        // A message of spaces counts as empty: no email dialog opens and the field shows the error
        // instead.
        FeedbackActivity empty = send("  ", "me@example.com");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(empty.getString(R.string.feedback_empty_message), ((EditText) empty.findViewById(R.id.inputView)).getError());

        System.setProperty("octofile.cloud.url", cloud.server.baseUrl() + "/nowhere/");
        try {
            // An empty email is still submitted; the failed upload shows its toast and leaves the
            // screen open.
            FeedbackActivity failed = send("Sharing works", "");
            assertEquals(failed.getString(R.string.feedback_uploading_failed), awaitToast());
            assertFalse(failed.isFinishing());
        } finally {
            // Restored in finally so that a failing assertion cannot leave later tests pointed at
            // the wrong URL.
            System.setProperty("octofile.cloud.url", cloud.server.cloudUrl());
        }
    }
}
