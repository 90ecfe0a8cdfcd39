/*
 * Runs the older send flow from end to end. A multiple-file share intent reaches ShareActivity,
 * which hands on to BindDeviceActivity. That screen shows a binding code and a QR image, registers
 * an NSD service, and serves the shared files over HTTP on port 15315. The test reads the service
 * record from the NsdManager shadow and calls the server's bind, task, getFiles and download
 * endpoints over real URL connections, first with no password set and then with one stored. Order
 * matters: the password is stored only after the open reads, and the back-key teardown comes last,
 * followed by checks that the service is gone and the server no longer answers.
 */
package com.symenia.octofile.activity;

import static app.discovery.QuickCopyTest.await;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;
import app.common.core.bind.BindingSession;
import app.discovery.ServiceRegistrar;
import app.media.save.SharedState;
import com.symenia.octofile.R;
import com.symenia.octofile.service.model.Device;
import com.symenia.octofile.util.MyFileProvider;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.symenia.octofile.state.AppState;

/** The older share screen queues what is shared, the older sender serves it on :15315 and announces it. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes the text to a file under the app's external Documents directory and returns the
     * content URI that MyFileProvider gives for it, the form in which a sharing app passes a file.
     */
    private Uri write(String name, String text) throws IOException {
        File file = new File(app.getExternalFilesDir("Documents"), name);
        Files.write(file.toPath(), text.getBytes(UTF_8));
        return MyFileProvider.getFileUri(app, file);
    }

    /**
     * Fetches a path from the sender's server on the loopback address and returns the body as
     * UTF-8. A refused connection surfaces as an IOException, which the final check relies on.
     */
    private static String get(String path) throws IOException {
        try (InputStream in = new URL("http://127.0.0.1:15315" + path).openStream()) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }

    @Test
    public void sharedFilesAreServedAndAnnouncedUntilTheSenderCloses() throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(write("one.txt", "first"));
        uris.add(write("two.txt", "second!"));
        // as the system hands it on: the streams also as the intent's clip data
        ClipData clip = ClipData.newRawUri(null, uris.get(0));
        // The first URI opens the clip and the second is added, so the clip data and EXTRA_STREAM
        // list the same two files in the same order.
        clip.addItem(new ClipData.Item(uris.get(1)));
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris).setClass(app, ShareActivity.class);
        share.setClipData(clip);
        ShareActivity shareActivity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        // ShareActivity starts BindDeviceActivity; the started intent is captured here and
        // replayed to build the sender with the same extras.
        Intent next = shadowOf(shareActivity).getNextStartedActivity();
        assertEquals(BindDeviceActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<BindDeviceActivity> controller = Robolectric.buildActivity(BindDeviceActivity.class, next).setup();
        BindDeviceActivity sender = controller.get();
        // The displayed code is the binding session's code with a leading "2". The same string
        // must appear on screen and in the NSD record's "code" attribute.
        String code = "2" + BindingSession.current.getCode();
        assertEquals(code, ((TextView) sender.findViewById(R.id.code_text_view)).getText().toString());
        assertNotNull(((ImageView) sender.findViewById(R.id.qrcode_image_view)).getDrawable());

        NsdManager nsd = app.getSystemService(NsdManager.class);
        // Registration happens asynchronously, so the test waits until SharedState holds a
        // registrar and the shadow has a record for it.
        await(() -> SharedState.registrar != null && shadowOf(nsd).getRegisteredServiceInfo(SharedState.registrar) != null);
        ServiceRegistrar registrar = SharedState.registrar;
        NsdServiceInfo info = shadowOf(nsd).getRegisteredServiceInfo(registrar);
        // startsWith allows a suffix after the type, and the message argument shows the actual
        // type if the check fails.
        assertTrue(info.getServiceType(), info.getServiceType().startsWith("_octofile._tcp"));
        assertEquals(code, new String(info.getAttributes().get("code"), UTF_8));

        // /bind returns the current device's id under data.id, and /task returns the shared task
        // id under data.
        assertEquals(Device.Companion.getCurrentDevice().getId(), new JSONObject(get("/bind")).getJSONObject("data").getString("id"));
        assertEquals(AppState.shared.id, new JSONObject(get("/task")).getString("data"));
        // Files are listed in share order, so index 1 is two.txt, and its fid is needed for the
        // download path.
        JSONArray files = new JSONObject(get("/getFiles")).getJSONArray("data");
        assertEquals("two.txt", files.getJSONObject(1).getString("name"));
        String fid = files.getJSONObject(1).getString("fid");
        assertEquals("second!", get("/download/two.txt?fid=" + fid));

        // commit writes synchronously, so the server sees the password on the very next request.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("preference_use_password", true)
                .putString("preference_password", "4321").commit();
        // The server answers with code 1001 both for a wrong password (1234 against 4321) and for
        // a request that carries none.
        assertEquals(1001, new JSONObject(get("/getFiles?password=1234")).getInt("code"));
        assertEquals(1001, new JSONObject(get("/download/two.txt?fid=" + fid)).getInt("code"));
        // With the matching password, bind returns code 0 and the download again returns the raw
        // file body.
        assertEquals(0, new JSONObject(get("/bind?password=4321")).getInt("code"));
        assertEquals("second!", get("/download/two.txt?fid=" + fid + "&password=4321"));

        // The back key brings up a confirm dialog; clicking its positive button and idling the
        // main looper lets the activity finish.
        sender.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sender.isFinishing());
        // The remaining lifecycle steps run before the checks that the registration is gone and
        // the server is closed.
        controller.pause().stop().destroy();
        assertNull(shadowOf(nsd).getRegisteredServiceInfo(registrar));
        // Closing the sender also finishes the ShareActivity that started it.
        assertTrue(shareActivity.isFinishing());
        // The server must now refuse the connection; any answer fails the test.
        try {
            get("/bind");
            fail("the server still answers");
        } catch (IOException expected) {
        }
    }
}
