/*
 * Runs the receiving side end to end in one process. startSender queues generated files and builds
 * SendingActivity so its server listens. discoverSender plays the network by passing the
 * registered NSD service to ReceiveActivity's discovery and resolve listeners. The tests then tap
 * the device row or feed a scanned connect link, and assertDownloaded polls until every file sits
 * byte for byte under Application.downloadsPath. await idles the main looper between checks on
 * background work. State in SharedState, AppState.shared and the SaveToAlbum preference is shared
 * across tests and reset by stopSender.
 */
package com.symenia.octofile.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import app.media.save.SharedState;
import com.symenia.octofile.Application;
import com.symenia.octofile.R;
import com.symenia.octofile.bean.DeviceManagementInformationBean;
import com.symenia.octofile.bean.SendFileBean;
import com.symenia.octofile.host.Host;
import com.tonyodev.fetch2.Status;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Supplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNsdManager;
import org.robolectric.shadows.ShadowToast;
import org.symenia.octofile.state.AppState;

/**
 * The receiving phone against the app's own sending phone: SendingActivity's server on
 * 127.0.0.1:15315 in the same process, Robolectric's NSD as the network's.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiveActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void stopSender() {
        // Runs after every test: the sender's server is stopped and the registrar, pairing code
        // and queue are cleared, so the next test builds its own sender from nothing.
        if (SharedState.webServer != null) {
            SharedState.webServer.stop();
        }
        SharedState.webServer = null;
        SharedState.registrar = null;
        SharedState.pairingCode = null;
        AppState.shared.clear();
        // commit writes synchronously, so the album setting is off before the next test starts.
        SettingsActivity.preferences.edit().putBoolean("SettingsKeySaveToAlbum", false).commit();
    }

    @Test
    public void homeFloatButtonReceivesANearbySenderIntoDownloadsTheHomeCardAndTheAlbum() throws Exception {
        // Turned on so received images are also copied to the media store; the storage permission
        // granted next lets that copy proceed.
        SettingsActivity.preferences.edit().putBoolean("SettingsKeySaveToAlbum", true).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowContentResolver media = shadowOf(context.getContentResolver());
        ByteArrayOutputStream album = new ByteArrayOutputStream();
        // Writes to this media URI are captured in album, so the copied bytes can be compared with
        // what was sent.
        media.registerOutputStream(Uri.parse("content://media/external/file/1"), album);
        Host.clipboardService(false);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.floatButton).performClick();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(ReceiveActivity.class.getName(), next.getComponent().getClassName());

        // Two files, 3000 and 3001 bytes, since startSender grows each one by the count already
        // made.
        Map<String, byte[]> sent = startSender(null, "notes.txt", "photo.png");
        ReceiveActivity receive = Robolectric.buildActivity(ReceiveActivity.class, next).setup().get();
        discoverSender();
        DeviceManagementInformationBean row = await(() -> deviceRow(receive));
        // Both phones run in this process, so the row title is this Build.MODEL with the sender's
        // pairing code in parentheses.
        assertEquals(Build.MODEL + " (" + SharedState.pairingCode + ")", row.getTitle());

        tap(receive.findViewById(R.id.devicesRecyclerView), 0);
        assertDownloaded(sent);
        // await accepts the method reference as a Boolean supplier and waits until isFinishing
        // turns true; the success toast is checked after that.
        await(receive::isFinishing);
        assertEquals(context.getString(R.string.receive_task_created_successfully), ShadowToast.getTextOfLatestToast());

        // The downloads also land in the static MainActivity.downloadList, so the home screen
        // built earlier must list both, each COMPLETED, before its card is checked.
        await(() -> MainActivity.downloadList.size() == 2
                && MainActivity.downloadList.stream().allMatch(d -> d.getStatus() == Status.COMPLETED));
        RecyclerView card = home.get().findViewById(R.id.downloadRecyclerView);
        assertEquals(2, card.getAdapter().getItemCount());
        assertEquals(View.GONE, home.get().findViewById(R.id.downloadPlaceholder).getVisibility());

        // Only the image goes to the media store, and leaves the pending state once copied
        await(() -> media.getUpdateStatements().size() == 1);
        assertEquals(1, media.getInsertStatements().size());
        ContentValues inserted = media.getInsertStatements().get(0).getContentValues();
        assertEquals("photo.png", inserted.getAsString("_display_name"));
        assertEquals("image/png", inserted.getAsString("mime_type"));
        assertArrayEquals(sent.get("photo.png"), album.toByteArray());
        assertEquals(0, (int) media.getUpdateStatements().get(0).getContentValues().getAsInteger("is_pending"));
    }

    @Test
    public void passwordProtectedSenderAsksForThePasswordAndTheRightOneDownloads() throws Exception {
        // The sender requires 2468; the first tap sends none, so the receiver shows an error toast
        // and a dialog to enter one.
        Map<String, byte[]> sent = startSender("2468", "a.txt", "b.txt");
        ReceiveActivity receive = Robolectric.buildActivity(ReceiveActivity.class).setup().get();
        discoverSender();
        await(() -> deviceRow(receive));
        tap(receive.findViewById(R.id.devicesRecyclerView), 0);

        AlertDialog dialog = await(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Invalid Password", ShadowToast.getTextOfLatestToast());
        // Nothing is written to downloads before the right password is entered.
        assertFalse(new File(Application.downloadsPath, "a.txt").exists());
        ((EditText) dialog.findViewById(R.id.inputView)).setText("2468");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertDownloaded(sent);
    }

    @Test
    public void connectLinkFromTheScannerFetchesTheTaskAndKeepsNamesInsideDownloads() throws Exception {
        // A name that climbs out with ../ is sent beside one.txt; it is removed from the expected
        // map, so only one.txt must arrive and no file may appear one level above downloads.
        Map<String, byte[]> sent = startSender(null, "one.txt", "../outside.txt");
        File outside = new File(new File(Application.downloadsPath).getParentFile(), "outside.txt");
        sent.remove("../outside.txt");
        ReceiveActivity receive = Robolectric.buildActivity(ReceiveActivity.class).setup().get();
        // Row 0 of sendRecyclerView starts the code scanner for a result; the reply carries the
        // scanned text in SCAN_QR_CODE_DATA.
        tap(receive.findViewById(R.id.sendRecyclerView), 0);
        Intent scan = shadowOf(receive).getNextStartedActivityForResult().intent;
        assertEquals(CodeScanActivity.class.getName(), scan.getComponent().getClassName());

        // The link as SendingActivity writes it, for this machine's address
        byte[] address = "http://127.0.0.1:15315".getBytes(StandardCharsets.UTF_8);
        // Base64.DEFAULT breaks lines, so the newlines are removed to give the same single-line
        // value NO_WRAP produces.
        String link = "octofile://connect?d=" + Base64.encodeToString(address, Base64.DEFAULT).replace("\n", "");
        shadowOf(receive).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_QR_CODE_DATA", link));
        assertDownloaded(sent);
        assertFalse(outside.exists());
    }

    @Test
    public void unsupportedLinkAndUnreachableSenderEndInAMessage() throws Exception {
        ReceiveActivity receive = Robolectric.buildActivity(ReceiveActivity.class).setup().get();
        tap(receive.findViewById(R.id.sendRecyclerView), 0);
        Intent scan = shadowOf(receive).getNextStartedActivityForResult().intent;
        // another site, a connect link without its address, one with a damaged address
        for (String unsupported : new String[] {"https://example.org/", "octofile://connect", "octofile://connect?d=%%%"}) {
            shadowOf(receive).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_QR_CODE_DATA", unsupported));
            // Each of the three links gives the same unsupported-link toast, making three toasts
            // before the unreachable case.
            assertEquals(context.getString(R.string.receive_dialog_connect_unsupported_message), ShadowToast.getTextOfLatestToast());
        }

        // Nothing listens at the linked address: the request fails, no password is asked for
        int port;
        // Binding port 0 gets a free port; closing the socket at once leaves a port where nothing
        // listens, so the connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        String link = "octofile://connect?d=" + Base64.encodeToString(("http://127.0.0.1:" + port).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        shadowOf(receive).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_QR_CODE_DATA", link));
        await(() -> ShadowToast.shownToastCount() == 4);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(receive.isFinishing());
    }

    @Test
    public void aSenderWhoseCodeBeginsWithALetterIsListed() {
        ReceiveActivity receive = Robolectric.buildActivity(ReceiveActivity.class).setup().get();
        ShadowNsdManager nsd = Shadow.extract(context.getSystemService(Context.NSD_SERVICE));
        NsdServiceInfo found = new NsdServiceInfo();
        // The name Desk_W1234 must be listed as Desk (W1234): the part after the underscore
        // becomes the code in parentheses even though it starts with a letter.
        found.setServiceName("Desk_W1234");
        found.setServiceType("_symenia._tcp");
        found.setHost(InetAddress.getLoopbackAddress());
        found.setPort(15315);
        // Only the discovery listeners are called here, unlike discoverSender, which also runs the
        // resolve listeners.
        for (NsdManager.DiscoveryListener listener : nsd.getDiscoveryListeners("_symenia._tcp")) {
            listener.onServiceFound(found);
        }
        assertEquals("Desk (W1234)", await(() -> deviceRow(receive)).getTitle());
    }

    /** The sending phone: files queued and listed as the send screens leave them, served by SendingActivity. */
    private Map<String, byte[]> startSender(String password, String... names) throws Exception {
        // A null password turns the password setting off; otherwise it is on with that value,
        // written synchronously with commit.
        context.getSharedPreferences("config", 0).edit().putBoolean("SettingsKeyUsePassword", password != null)
                .putString("SettingsKeyCurrentPassword", password).commit();
        Map<String, byte[]> sent = new LinkedHashMap<>();
        List<SendFileBean> queue = new ArrayList<>();
        List<Map<String, String>> listed = new ArrayList<>();
        for (String name : names) {
            File file = File.createTempFile("sent", ".bin", context.getCacheDir());
            // Each file is 3000 bytes plus the number made before it (3000, 3001, and so on),
            // filled from a Random seeded with the name's hash, so a name always yields the same
            // bytes.
            byte[] bytes = new byte[3000 + sent.size()];
            new Random(name.hashCode()).nextBytes(bytes);
            Files.write(file.toPath(), bytes);
            SendFileBean bean = new SendFileBean(Uri.fromFile(file));
            queue.add(bean);
            // The listing pairs each queue entry's id with the display name, not the temp file's
            // own name, so the receiver saves under the listed name.
            listed.add(Map.of("fid", bean.getId(), "name", name));
            sent.put(name, bytes);
        }
        // The queue in AppState.shared and the names in SharedState.files are both set before
        // SendingActivity is built, which serves them.
        AppState.shared.setFiles(queue);
        SharedState.files = listed;
        Robolectric.buildActivity(SendingActivity.class).setup();
        return sent;
    }

    /** The network's NSD: the service SendingActivity registered is found, then resolved at 127.0.0.1. */
    private void discoverSender() {
        ShadowNsdManager nsd = Shadow.extract(context.getSystemService(Context.NSD_SERVICE));
        // Waits until SendingActivity's registrar has registered its service, then offers a copy
        // holding only its name and type, as a discovery result carries.
        NsdServiceInfo registered = await(() -> nsd.getRegisteredServiceInfo(SharedState.registrar));
        NsdServiceInfo found = new NsdServiceInfo();
        found.setServiceName(registered.getServiceName());
        found.setServiceType(registered.getServiceType());
        for (NsdManager.DiscoveryListener listener : nsd.getDiscoveryListeners(registered.getServiceType())) {
            listener.onServiceFound(found);
        }
        // The registered info gets the loopback host and goes to each resolve listener the
        // receiver attached for the found service, so found and resolved arrive in that order.
        registered.setHost(InetAddress.getLoopbackAddress());
        for (NsdManager.ResolveListener listener : nsd.getResolveListeners(found)) {
            listener.onServiceResolved(registered);
        }
    }

    private static DeviceManagementInformationBean deviceRow(ReceiveActivity receive) {
        // Returns null while row 0 is not yet a device row, which await treats as not ready;
        // rows.get(0) expects at least one row to exist.
        List<Object> rows = ReceiveActivity.getDevicesAdapter(receive).getDataList();
        DeviceManagementInformationBean row = (DeviceManagementInformationBean) rows.get(0);
        return row.getTag().equals("ReceiveDevicesViewTypeDevice") ? row : null;
    }

    /**
     * Lays the list out at 1080 by 1920 so its children exist; position counts laid-out children,
     * not adapter positions.
     */
    private static void tap(RecyclerView rows, int position) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(position).performClick();
    }

    private static void assertDownloaded(Map<String, byte[]> sent) {
        for (Map.Entry<String, byte[]> file : sent.entrySet()) {
            File target = new File(Application.downloadsPath, file.getKey());
            // Each file is polled until it exists with identical bytes, so a missing or partly
            // written file is simply checked again.
            await(() -> readable(target, file.getValue()));
        }
    }

    private static boolean readable(File file, byte[] expected) {
        try {
            return Arrays.equals(Files.readAllBytes(file.toPath()), expected);
        } catch (IOException e) {
            // An absent or unreadable file counts as not yet downloaded.
            return false;
        }
    }

    /** Runs the main looper until the value is there (non-null, not false); background work takes its time. */
    private static <T> T await(Supplier<T> value) {
        // Allows 20 seconds in all; between checks the looper is idled and the thread sleeps 20
        // ms.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            // Both null and Boolean.FALSE mean keep waiting, so one helper serves boolean
            // conditions and value lookups such as deviceRow.
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
