package com.symenia.octofile.ui.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import app.ViewIds;
import app.cloud.LocalCloudServer;
import app.common.core.dao.EquipmentDaoImpl;
import app.common.core.dao.PurchaseDaoImpl;
import app.discovery.PurchaseRepository;
import app.media.save.SharedState;
import com.symenia.octofile.R;
import com.symenia.octofile.bean.SendFileBean;
import com.symenia.octofile.bean.database.Equipment;
import com.symenia.octofile.dao.base.MyDB;
import com.symenia.octofile.host.DeviceSecureSettings;
import com.symenia.octofile.util.MyFileProvider;
import org.json.JSONArray;
import org.json.JSONObject;
import org.symenia.octofile.state.AppState;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Sending: the queue preview, the choice of target, and the transfer SendingActivity serves on :15315. */
@RunWith(RobolectricTestRunner.class)
public class SendTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopServer() {
        // Stops the server after each test, so the next one can start its own on the same fixed
        // port.
        if (SharedState.webServer != null) {
            SharedState.webServer.stop();
        }
        SharedState.webServer = null;
        SharedState.registrar = null;
        SharedState.files = null;
    }

    @Test
    public void previewShowsQueueDeletesOneAndGoesOnToDevices() throws Exception {
        // Two files of 3 and 5 bytes; the second item's size must read 5 once the preview has
        // loaded its items.
        AppState.shared.setFiles(List.of(new SendFileBean(Uri.fromFile(write(app.getFilesDir(), "a.txt", "aaa"))),
                new SendFileBean(Uri.fromFile(write(app.getFilesDir(), "b.txt", "bbbbb")))));
        SendPreviewActivity activity = Robolectric.buildActivity(SendPreviewActivity.class).setup().get();
        waitFor(() -> activity.items != null);
        assertEquals(5L, activity.items.get(1).getSize());
        RecyclerView list = activity.findViewById(ViewIds.recyclerView);

        // A tap on row 1 opens the full preview positioned at b.txt through the static previewList
        // and initialPosition.
        list.getChildAt(1).performClick();
        assertEquals(FilePreviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("b.txt", FilePreviewActivity.previewList.get(FilePreviewActivity.initialPosition).getName());

        // A long press opens the menu whose delete item removes a.txt from the shared queue,
        // leaving b.txt first.
        list.getChildAt(0).performLongClick();
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        assertEquals("b.txt", AppState.shared.files.get(0).previewInformation(app.getContentResolver()).getName());
        waitFor(() -> activity.items.size() == 1);

        // The float button writes the remaining queue into SharedState.files before opening the
        // device screen, so only b.txt is listed.
        activity.findViewById(ViewIds.floatButton).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(SendDevicesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("b.txt", SharedState.files.get(0).get("name"));
    }

    @Test
    public void sharedFilesAreServedAfterTappingPublicly() throws Exception {
        // Files in the app's external Documents directory become content URIs through
        // MyFileProvider and arrive as EXTRA_STREAM of an ACTION_SEND_MULTIPLE intent.
        File docs = app.getExternalFilesDir("Documents");
        ArrayList<Uri> uris = new ArrayList<>(List.of(MyFileProvider.getFileUri(app, write(docs, "one.txt", "1")),
                MyFileProvider.getFileUri(app, write(docs, "two.txt", "22"))));
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setClass(app, SendDevicesActivity.class)
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        SendDevicesActivity devices = Robolectric.buildActivity(SendDevicesActivity.class, share).setup().get();
        ((RecyclerView) devices.findViewById(ViewIds.sendRecyclerView)).getChildAt(0).performClick();
        Intent next = shadowOf(devices).getNextStartedActivity();
        assertEquals(SendingActivity.class.getName(), next.getComponent().getClassName());

        Robolectric.buildActivity(SendingActivity.class, next).setup();
        JSONArray files = new JSONObject(get("/getFiles")).getJSONArray("data");
        assertEquals("one.txt", files.getJSONObject(0).getString("name"));
        // Files are fetched as /download/name?fid=id; two.txt's fid from the listing returns its
        // two-character content.
        assertEquals("22", get("/download/two.txt?fid=" + files.getJSONObject(1).getString("fid")));
    }

    @Test
    public void serverAnswersBindTaskFilesAndDownload() throws Exception {
        SendFileBean file = new SendFileBean(Uri.fromFile(write(app.getFilesDir(), "binder-task.bin", "0123456789")));
        AppState.shared.setFiles(List.of(file));
        // SharedState.files maps each queue id to a name; the server lists these and serves the
        // matching entry's bytes.
        SharedState.files = List.of(Map.of("fid", file.getId(), "name", "binder-task.bin"));
        Robolectric.buildActivity(SendingActivity.class).setup();

        JSONObject bind = new JSONObject(get("/bind"));
        assertEquals(0, bind.getInt("code"));
        // A bind answer with code 0 carries this device's ANDROID_ID, and /task returns the
        // queue's id.
        assertEquals(DeviceSecureSettings.ANDROID_ID, bind.getJSONObject("data").getString("id"));
        assertEquals(AppState.shared.id, new JSONObject(get("/task")).getString("data"));
        assertEquals(file.getId(), new JSONObject(get("/getFiles")).getJSONArray("data").getJSONObject(0).getString("fid"));
        assertEquals("0123456789", get("/download/binder-task.bin?fid=" + file.getId()));

        HttpURLConnection part = open("/download?fid=" + file.getId());
        // Range bytes=2-4 is inclusive at both ends, so from 0123456789 the 206 partial response
        // holds three bytes, 234.
        part.setRequestProperty("Range", "bytes=2-4");
        assertEquals(206, part.getResponseCode());
        assertEquals("234", read(part.getInputStream()));
        // An unknown fid and an unknown path both answer 404.
        assertEquals(404, open("/download?fid=unknown").getResponseCode());
        assertEquals(404, open("/").getResponseCode());
    }

    @Test
    public void wrongPasswordGets1001() throws Exception {
        // commit writes synchronously, so the server built next sees password 4321.
        app.getSharedPreferences("config", 0).edit().putBoolean("SettingsKeyUsePassword", true)
                .putString("SettingsKeyCurrentPassword", "4321").commit();
        Robolectric.buildActivity(SendingActivity.class).setup();

        // A wrong password and a missing one both get code 1001 in the JSON body; the right one
        // gets 0.
        assertEquals(1001, new JSONObject(get("/getFiles?password=1234")).getInt("code"));
        assertEquals(1001, new JSONObject(get("/bind")).getInt("code"));
        assertEquals(0, new JSONObject(get("/bind?password=4321")).getInt("code"));
    }

    @Test
    public void hostRegistersNsdPushesToTargetAndExitStopsAll() throws Exception {
        LocalCloudServer cloud = LocalCloudServer.startLocal();
        // The push URL is read from a system property, set before SendingActivity is built so its
        // send request reaches the local server.
        System.setProperty("octofile.push.url", cloud.pushUrl());
        SharedState.targetEquipment = new Equipment("peer-id", "Peer", "Desk", 4, "Windows");
        SendingActivity activity = Robolectric.buildActivity(SendingActivity.class).setup().get();

        // The send request is addressed to the target's uuid and carries a connect link.
        JSONObject push = cloud.await("/push/r/send", 0, 10000).json();
        assertEquals("peer-id", push.getString("uuid"));
        assertTrue(new JSONObject(push.getString("content")).getString("url").startsWith("octofile://connect?d="));
        NsdManager nsd = app.getSystemService(NsdManager.class);
        waitFor(() -> shadowOf(nsd).getRegisteredServiceInfo(SharedState.registrar) != null);
        NsdServiceInfo info = shadowOf(nsd).getRegisteredServiceInfo(SharedState.registrar);
        assertEquals("_symenia._tcp", info.getServiceType());
        // The NSD record's code attribute, the code shown on screen and SharedState.pairingCode
        // must be the same text.
        assertEquals(SharedState.pairingCode, new String(info.getAttributes().get("code"), UTF_8));
        assertEquals(SharedState.pairingCode, ((TextView) activity.findViewById(ViewIds.codeTextView)).getText().toString());
        // A registration the system turns down (it forgets it and tells the registrar) can be
        // asked for again.
        nsd.unregisterService(SharedState.registrar);
        SharedState.registrar.onRegistrationFailed(info, NsdManager.FAILURE_INTERNAL_ERROR);
        assertTrue(SharedState.registrar.register(activity));

        // Confirming the exit dialog stops the server and clears the queue id; any later request
        // must then fail with an IOException such as a refused connection.
        activity.showExitDialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(SharedState.webServer);
        assertNull(AppState.shared.id);
        try {
            get("/bind");
            fail("the server still answers");
        } catch (IOException expected) {
        }
        cloud.stop();
    }

    @Test
    public void freeUserSendsOnlyToFirstDeviceAndProOpensDownloadableList() throws Exception {
        // Opens the app's Room database by name with main-thread queries allowed, so two saved
        // devices are inserted synchronously before the screen loads them.
        MyDB db = Room.databaseBuilder(app, MyDB.class, "com.symenia.octofile.db").allowMainThreadQueries().build();
        Equipment first = new Equipment("id-1", "One", "Desk", 4, "Windows");
        ((EquipmentDaoImpl) db.getDao()).insertionAdapter.insert(List.of(first, new Equipment("id-2", "Two", "Phone", 2, "Android")));
        SendDevicesActivity activity = Robolectric.buildActivity(SendDevicesActivity.class).setup().get();
        waitFor(() -> activity.devicesAdapter.getDataList().size() == 2);
        RecyclerView devices = activity.findViewById(ViewIds.devicesRecyclerView);
        RecyclerView others = activity.findViewById(ViewIds.sendRecyclerView);

        // For a free user, the second saved device and the second other-target row each bring up a
        // limit dialog and start no screen; the first device opens SendingActivity with itself as
        // target.
        devices.getChildAt(1).performClick();
        assertDialog(R.string.send_devices_dialog_devices_message);
        others.getChildAt(1).performClick();
        assertDialog(R.string.send_devices_dialog_message);
        assertNull(shadowOf(activity).getNextStartedActivity());
        devices.getChildAt(0).performClick();
        assertEquals(SendingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(first, SharedState.targetEquipment);

        PurchaseRepository purchases = new PurchaseRepository(app, Equipment.Companion.getCurrent().getId());
        // An expiry one hour ahead (3,600,000 ms), written through the update adapter, makes this
        // device pro.
        purchases.purchase.setExpireDate(System.currentTimeMillis() + 3_600_000L);
        ((PurchaseDaoImpl) purchases.purchaseDao).purchaseUpdateAdapter.handle(purchases.purchase);
        others.getChildAt(1).performClick();
        Intent server = shadowOf(activity).getNextStartedActivity();
        assertEquals(SendingServerActivity.class.getName(), server.getComponent().getClassName());
        // Cleared before the server screen is built, so the target from the earlier tap is no
        // longer set.
        SharedState.targetEquipment = null;
        Robolectric.buildActivity(SendingServerActivity.class, server).setup();
        // SendingServerActivity, reached on the pro path, serves on the same port, so /bind
        // answers with code 0.
        assertEquals(0, new JSONObject(get("/bind")).getInt("code"));
    }

    private void assertDialog(int message) {
        // The latest dialog must be showing with the expected text in the platform message view;
        // dismiss closes it before the next tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();
    }

    private static File write(File dir, String name, String text) throws IOException {
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes(UTF_8));
        return file;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart (about five seconds), idling the main looper so
        // posted results land; the final assert fails if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static HttpURLConnection open(String path) throws IOException {
        // Every request goes to the fixed local port the sending server listens on.
        return (HttpURLConnection) new URL("http://127.0.0.1:15315" + path).openConnection();
    }

    private static String get(String path) throws IOException {
        return read(open(path).getInputStream());
    }

    private static String read(InputStream in) throws IOException {
        // try-with-resources on an existing variable closes the stream even when reading fails.
        try (in) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }
}
