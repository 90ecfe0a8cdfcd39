/*
 * Clicks MainActivity's buttons in order: start the HTTP server on port 15315, advertise it over
 * NSD, browse for it, and open the file picker. No network delivers the advertisement, so the test
 * hands the registered record to the browser itself through the NsdManager shadow's discovery
 * listeners. The stop button and the destroy step at the end must leave the advertiser
 * unregistered.
 */
package com.symenia.octofile.activity;

import static app.discovery.QuickCopyTest.await;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import com.symenia.octofile.R;
import com.symenia.octofile.picker.ui.FilePickerActivity;
import com.symenia.octofile.service.model.Device;
import java.io.InputStream;
import java.net.URL;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The older test harness: its server answers, its advertisement is found by its browser, its picker opens. */
@RunWith(RobolectricTestRunner.class)
public class TestHarnessTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theButtonsServeAdvertiseBrowseAndPick() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity harness = controller.get();

        harness.findViewById(R.id.button_server).performClick();
        // The server answers on the loopback address right after the click, and its bind reply
        // carries the device model.
        try (InputStream in = new URL("http://127.0.0.1:15315/bind").openStream()) {
            JSONObject bind = new JSONObject(new String(in.readAllBytes(), UTF_8));
            assertEquals(Device.Companion.getCurrentDevice().getModel(), bind.getJSONObject("data").getString("model"));
        }

        harness.findViewById(R.id.button_bonjour).performClick();
        NsdManager nsd = app.getSystemService(NsdManager.class);
        // The activity exposes its advertiser so its NSD record can be looked up; the advertised
        // port must match the server's.
        NsdServiceInfo advertised = shadowOf(nsd).getRegisteredServiceInfo(harness.getAdvertiser());
        assertEquals(15315, advertised.getPort());

        // the network hands the advertisement to the browser, as a device's NSD would
        harness.findViewById(R.id.find).performClick();
        // Every listener registered for the _filedrop._tcp. type gets the advertised record. The
        // browser may add it to its sorted list asynchronously, hence the await that follows.
        for (NsdManager.DiscoveryListener listener : shadowOf(nsd).getDiscoveryListeners("_filedrop._tcp.")) {
            listener.onServiceFound(advertised);
        }
        await(() -> harness.getBrowser().getSortedServices().contains(advertised));

        // Storage permissions are granted first, so that the go button can open the picker.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        harness.findViewById(R.id.go).performClick();
        // The picker is started for result with request code 34, possibly after a delay, so the
        // test polls before taking the intent.
        await(() -> shadowOf(harness).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadowOf(harness).getNextStartedActivityForResult();
        assertEquals(FilePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(34, pick.requestCode);

        // Stop, then destroy; after both, the advertiser must have no record left.
        harness.findViewById(R.id.button_stop_bonjour).performClick();
        controller.pause().stop().destroy();
        assertEquals(null, shadowOf(nsd).getRegisteredServiceInfo(harness.getAdvertiser()));
    }
}
