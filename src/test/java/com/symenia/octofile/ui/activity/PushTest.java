/*
 * Tests push in both directions against a LocalCloud rule started once for the class. The first
 * test opens the sending screen with a target device. It then waits for the local server to
 * receive the token registration and a send request addressed to that target. The second test
 * feeds messaging events into MyFirebaseCloudMessagingService and checks which ones become
 * notifications and what their tap intents carry. It then opens MainActivity from such an intent,
 * which calls back to the server's /bind.
 */
package com.symenia.octofile.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.symenia.octofile.host.LocalCloud;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import app.media.save.SharedState;
import com.symenia.octofile.bean.database.Equipment;
import com.symenia.octofile.fcm.MyFirebaseCloudMessagingService;
import com.symenia.octofile.host.Host;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The push token and messages, through the local push server and the messaging service. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * A class rule, so one local server serves both tests; each test finds its requests by path
     * through cloud.server.await.
     */
    @ClassRule
    public static final LocalCloud cloud = new LocalCloud();

    @Test
    public void sendingScreenRegistersTheTokenAndPushesTheTargetDevice() throws Exception {
        Equipment target = new Equipment("target-id", "Desk", "Pixel 8", 2, "Android");
        // Must be set before SendingActivity is built, because the send request's uuid is expected
        // to be this target's id.
        SharedState.targetEquipment = target;
        Robolectric.buildActivity(SendingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // Waits, with a limit of 10000, for the register request; its token must equal the one
        // kept in the firebase.iid preferences.
        JSONObject register = cloud.server.await("/push/r/register", 0, 10000).json();
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE).getString("token", null);
        assertEquals(token, register.getString("token"));
        assertEquals(Equipment.Companion.getCurrent().getId(), register.getString("uuid"));
        JSONObject send = cloud.server.await("/push/r/send", 0, 10000).json();
        assertEquals("target-id", send.getString("uuid"));
        // The pushed content is itself a JSON string that holds the connect link.
        assertTrue(new JSONObject(send.getString("content")).getString("url").startsWith("octofile://connect?d="));
    }

    @Test
    public void pushWithAConnectUrlNotifiesAndOpensMainActivityWhichFetchesTheTask() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The d parameter carries the server's base URL as URL-safe Base64 without line breaks, so
        // a MainActivity opened from the notification contacts this server.
        String d = Base64.encodeToString(cloud.server.baseUrl().getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("message", "Pixel sends 2 files")
                .putExtra("content", "{\"url\":\"octofile://connect?d=" + d + "\"}");
        NotificationManager manager = app.getSystemService(NotificationManager.class);

        // With the auto_time global setting at 0 the service posts nothing, and with 1 it posts a
        // notification, so this setting decides whether a push is shown.
        Settings.Global.putInt(app.getContentResolver(), "auto_time", 0);
        // The second startCommand argument is the start id; each launch uses a new one, 1, 2 and
        // 3.
        Robolectric.buildService(MyFirebaseCloudMessagingService.class, push).create().startCommand(0, 1);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        Settings.Global.putInt(app.getContentResolver(), "auto_time", 1);
        Robolectric.buildService(MyFirebaseCloudMessagingService.class, push).create().startCommand(0, 2);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("com.symenia.octofile.notification.receive", notification.getChannelId());
        // getSavedIntent exposes the Intent wrapped by the PendingIntent, showing where a tap
        // leads.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Pixel sends 2 files", open.getStringExtra("message"));
        // A second push's notification opens with its own message.
        Robolectric.buildService(MyFirebaseCloudMessagingService.class, new Intent(push).putExtra("message", "Pixel sends 3 files"))
                .create().startCommand(0, 3);
        // The second push adds a notification instead of replacing the first; the loop pairs each
        // one's EXTRA_TEXT with its tap intent's message extra, so crossed PendingIntents would
        // fail.
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        for (Notification each : shadowOf(manager).getAllNotifications()) {
            assertEquals(each.extras.getCharSequence(Notification.EXTRA_TEXT).toString(),
                    shadowOf(each.contentIntent).getSavedIntent().getStringExtra("message"));
        }

        // Here the clipboard service is started with true and its controller kept, so it can be
        // destroyed at the end.
        ServiceController<?> clipboard = Host.clipboardService(true);
        // A push whose link lost its address still opens the home screen.
        Robolectric.buildActivity(MainActivity.class, new Intent(open).putExtra("content", "{\"url\":\"octofile://connect\"}")).setup();
        // Only this launch, with the original content, carries an address; a /bind request
        // reaching the local server within 10000 shows the task fetch used the decoded URL.
        Robolectric.buildActivity(MainActivity.class, open).setup();
        assertNotNull(cloud.server.await("/bind", 0, 10000));
        clipboard.destroy();
    }
}
