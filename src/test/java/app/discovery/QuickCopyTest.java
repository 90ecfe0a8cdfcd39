/*
 * Runs both clipboard ends inside one Robolectric process. Setup starts the receiving service and
 * waits until it has registered its NSD service and the sender is browsing. It then stores the
 * current device as a bound peer on both sides and hands the sender a discovery result pointing at
 * the loopback address. The tests drive the send path from the send screen, from a raw UDP
 * datagram and from a connect URL. They check what arrives through broadcasts, dialogs, toasts or
 * an HTTP server. The await helper pumps the main looper while polling, and other test classes
 * import it.
 */
package app.discovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.ViewIds;
import app.common.core.dao.EquipmentDaoImpl;
import com.google.protobuf.ByteString;
import com.sun.net.httpserver.HttpServer;
import com.symenia.octofile.bean.ClipboardDataOuterClass.ClipboardData;
import com.symenia.octofile.bean.ClipboardDataOuterClass.ContentType;
import com.symenia.octofile.bean.database.Equipment;
import com.symenia.octofile.host.Host;
import com.symenia.octofile.service.ClipboardAccessService;
import com.symenia.octofile.ui.activity.MainActivity;
import com.symenia.octofile.ui.activity.SendDevicesActivity;
import com.symenia.octofile.util.AppHelpers;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import kotlin.Unit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Quick copy from this app's ClipboardSender to its ClipboardAccessService on this
 * machine: both ends have bound each other, and the network reports the receiver's NSD service to
 * the sender's browser at 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickCopyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so that each test's receiving service is destroyed after it.
     */
    private ServiceController<ClipboardAccessService> receiver;

    @Before
    public void bindBothEnds() {
        receiver = Host.clipboardService(true);
        ClipboardAccessService service = receiver.get();
        // Both ends start asynchronously, and the inserts and onServiceFound call below
        // dereference these fields, so every one must be set first.
        await(() -> service.serviceRegistration != null && service.serviceRegistration.manager != null
                && ClipboardSender.INSTANCE.equipmentSource != null && ClipboardSender.INSTANCE.discoveryBrowser.discovering);
        Equipment current = Equipment.Companion.getCurrent();
        // The peer takes the current device's id and system type, so both sides hold a row for the
        // sending device. Its name is what the receiving dialog's title is expected to show.
        Equipment peer = new Equipment(current.getId(), "Sender phone", "Pixel", current.getSystem_type(), "Android");
        ((EquipmentDaoImpl) service.equipmentsDao).insertionAdapter.insert(peer);
        ((EquipmentDaoImpl) ClipboardSender.INSTANCE.equipmentSource).insertionAdapter.insert(peer);
        // Copies the receiver's registered name, type and port, but sets the host to loopback so
        // the sender reaches the service on this machine.
        NsdServiceInfo registered = shadowOf(app.getSystemService(NsdManager.class)).getRegisteredServiceInfo(service.serviceRegistration);
        NsdServiceInfo found = new NsdServiceInfo();
        found.setServiceName(registered.getServiceName());
        found.setServiceType(registered.getServiceType());
        found.setHost(InetAddress.getLoopbackAddress());
        found.setPort(registered.getPort());
        ClipboardSender.INSTANCE.discoveryBrowser.onServiceFound(found);
    }

    @After
    public void stopReceiver() {
        receiver.destroy();
    }

    @Test
    public void quickCopyShowsTheTextInTheReceivingHomeScreensDialog() {
        // The home screen is set up because the test expects the received clip's dialog to appear
        // there.
        Robolectric.buildActivity(MainActivity.class).setup();
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("t", "meeting at 10"));
        SendDevicesActivity send = Robolectric.buildActivity(SendDevicesActivity.class,
                new Intent(app, SendDevicesActivity.class).putExtra("SendDevicesActivityIntentExtraSendType", 1)).setup().get();
        RecyclerView copy = send.findViewById(ViewIds.copyRecyclerView);
        // Clicks the first device row in the copy list, the peer added in setup, which sends the
        // clipboard text.
        copy.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The dialog appears only after a network round trip, so the test polls rather than idling
        // once.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("meeting at 10", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Clipboard from Sender phone", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Clipboard sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void datagramFromADeviceThatIsNotBoundIsDropped() throws Exception {
        // Seals the text for an id that setup never inserted, so no bound device matches the
        // datagram's sender field.
        byte[] sealed = AppHelpers.encryptClipboard("intruder".getBytes(StandardCharsets.UTF_8), "unbound-device",
                "KEY_PLACEHOLDER_".getBytes(StandardCharsets.UTF_8));
        byte[] data = ClipboardData.newBuilder().setType(ContentType.STRING).setContent(ByteString.copyFrom(sealed))
                .setFrom(new Equipment("unbound-device", "Other", "Other", 0, "Android").publicId()).build().toByteArray();
        try (DatagramSocket socket = new DatagramSocket()) {
            // Sends the datagram straight to the receiver's UDP port on loopback, bypassing
            // ClipboardSender.
            socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), 32200));
        }
        // The bound send goes out after the datagram. The result callback ignores its argument.
        ClipboardSender.INSTANCE.send("from a bound device", null, ContentType.STRING, result -> Unit.INSTANCE);

        await(() -> !received().isEmpty());
        // The list must hold exactly the bound message; an entry for the unbound device would make
        // it longer.
        assertEquals(List.of("Sender phone: from a bound device"), received());
    }

    @Test
    public void receivedConnectUrlStartsTheTaskFetch() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back below to build the link.
        HttpServer peer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        peer.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            // Replies 404 with no body (length -1), since the test only needs the path of each
            // request.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        peer.start();
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // Links without their address, or with a damaged one, are let go.
            for (String damaged : new String[] {"octofile://connect", "octofile://connect?d=%%%"}) {
                // Each damaged link goes out before the valid one, so a request caused by them
                // would come first and fail the /bind check.
                ClipboardSender.INSTANCE.send(damaged, null, ContentType.URL, result -> Unit.INSTANCE);
            }
            // URL_SAFE with NO_WRAP gives one line without '+', '/' or line breaks, so the encoded
            // URL sits in the d value as is.
            String link = Base64.encodeToString(("http://127.0.0.1:" + peer.getAddress().getPort()).getBytes(StandardCharsets.UTF_8),
                    Base64.URL_SAFE | Base64.NO_WRAP);
            ClipboardSender.INSTANCE.send("octofile://connect?d=" + link, null, ContentType.URL, result -> Unit.INSTANCE);

            await(() -> !requests.isEmpty());
            // The first path the peer sees must be /bind.
            assertEquals("/bind", requests.get(0));
        } finally {
            peer.stop(0);
        }
    }

    /**
     * Collects each broadcast with the received action as "from: content", in the order the
     * broadcasts were sent.
     */
    private List<String> received() {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> "ClipboardAccessServiceActionReceived".equals(intent.getAction()))
                .map(intent -> intent.getStringExtra("from") + ": " + intent.getStringExtra("content"))
                .collect(Collectors.toList());
    }

    /**
     * Polls for up to 20 seconds. Each round idles the main looper, checks the condition, then
     * sleeps 20 ms. A timeout or an interrupt fails the test with AssertionError.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            // Idling before the check lets callbacks that background threads posted to the main
            // thread run first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
