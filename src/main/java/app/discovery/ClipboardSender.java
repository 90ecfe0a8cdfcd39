/*
 * Sends a clipboard string as UDP datagrams to discovered network services whose names equal the
 * publicId of a chosen Equipment. send matches the browser's sorted services against either the
 * caller's equipment list or every row from equipmentSource. It then builds one protobuf
 * ClipboardData per matched service and sends it from its own DatagramSocket. Each outcome is
 * reported by launching a notifier coroutine on the main dispatcher, which passes a SendResult to
 * the callback. Both listener overrides shown only check their arguments for null.
 */
package app.discovery;

import android.net.nsd.NsdServiceInfo;

import com.symenia.octofile.bean.ClipboardDataOuterClass;
import com.symenia.octofile.bean.database.Equipment;

import com.symenia.octofile.util.AppHelpers;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.common.core.dao.EquipmentDao;
import app.common.core.dao.EquipmentDaoImpl;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Sends clipboard content to stored equipment that is also visible on the network as a
 * "_symenia._udp" service.
 */
public final class ClipboardSender implements NetServiceListener {
    /**
     * Shared instance; equipmentSource is not set here and must be assigned from outside before
     * send can fall back to the database.
     */
    public static final ClipboardSender INSTANCE = new ClipboardSender();

    /**
     * send casts this to EquipmentDaoImpl, so any other EquipmentDao implementation makes send
     * throw ClassCastException when no equipment list is passed.
     */
    public EquipmentDao equipmentSource;

    /**
     * Created when the class initializes, with this object as its listener; send only reads the
     * services it has collected so far.
     */
    public final NetServiceBrowser discoveryBrowser = new NetServiceBrowser("_symenia._udp", this);

    public final void send(
            String content,
            List<Equipment> includeEquipment,
            ClipboardDataOuterClass.ContentType type,
            Function1<? super SendResult, Unit> callback) {

        // A new iterator is taken from this Iterable once per equipment, so the inner loop walks
        // all services again for each equipment.
        Iterable<NsdServiceInfo> sortedServices = this.discoveryBrowser.getSortedServices();
        ArrayList<NsdServiceInfo> discoveredEquipment = new ArrayList<NsdServiceInfo>();

        Iterable<Equipment> searchScope;

        // A non-null list, even an empty one, replaces the database lookup; an empty list matches
        // nothing and ends in NoEquipmentNearby.
        if (includeEquipment != null) {
            searchScope = includeEquipment;
        } else {
            // With no list and no equipmentSource, searchScope stays null, no service is collected
            // and the callback gets NoEquipmentNearby.
            searchScope = this.equipmentSource != null ? ((EquipmentDaoImpl) this.equipmentSource).getAll() : null;
        }

        if (searchScope != null) {
            Iterator<Equipment> equipmentIterator = searchScope.iterator();

            while (equipmentIterator.hasNext()) {
                Equipment equip = equipmentIterator.next();
                Iterator<NsdServiceInfo> serviceIterator = sortedServices.iterator();

                while (serviceIterator.hasNext()) {
                    NsdServiceInfo service = serviceIterator.next();
                    String serviceName = service.getServiceName();
                    // Names must match exactly. A service is added once for each equipment whose
                    // publicId equals its name, so duplicate equipment entries make the same
                    // service receive the message more than once.
                    if (serviceName != null && Intrinsics.areEqual(serviceName, equip.publicId())) {
                        discoveredEquipment.add(service);
                    }
                }
            }
        }

        // One or more matches takes the send path; only zero matches reports NoEquipmentNearby.
        if (discoveredEquipment.size() > 0) {
            Iterator<NsdServiceInfo> targetIterator = discoveredEquipment.iterator();

            while (targetIterator.hasNext()) {
                NsdServiceInfo target = targetIterator.next();
                InetAddress host = target.getHost();
                int port = target.getPort();

                // A match without a host or with port 0 or less is skipped and launches no
                // notifier, so if every match is skipped the callback is never called.
                if (host != null && port > 0) { // Try to send.
                    // Each target gets its own socket, and try-with-resources closes it whether
                    // the send succeeds or throws.
                    try (DatagramSocket socket = new DatagramSocket()) {
                        ClipboardDataOuterClass.ClipboardData.Builder clipboardDataBuilder = ClipboardDataOuterClass.ClipboardData.newBuilder();
                        // The sender is identified by the current device's publicId; keyBytes
                        // below is the UTF-8 encoding of a fixed string literal, so it is the same
                        // on every call.
                        clipboardDataBuilder.setFrom(Equipment.Companion.getCurrent().publicId());

                        byte[] contentBytes = content.getBytes(Charsets.UTF_8);
                        Intrinsics.checkNotNullExpressionValue(contentBytes, "(this as java.lang.String).getBytes(charset)");
                        String privateId = Equipment.Companion.getCurrent().privateId();
                        byte[] keyBytes = "KEY_PLACEHOLDER_".getBytes(Charsets.UTF_8);
                        Intrinsics.checkNotNullExpressionValue(keyBytes, "(this as java.lang.String).getBytes(charset)");

                        // Content bytes, the private id and the key bytes go through encryptClipboard.
                        // Its output becomes the message content, so a receiver needs the same
                        // inputs to read it.
                        byte[] encoded = AppHelpers.encryptClipboard(contentBytes, privateId, keyBytes);
                        clipboardDataBuilder.setContent(com.google.protobuf.ByteString.copyFrom(encoded));
                        clipboardDataBuilder.setType(type);
                        ClipboardDataOuterClass.ClipboardData clipboardData = clipboardDataBuilder.build();
                        byte[] cipherData = clipboardData.toByteArray();
                        // The whole serialized message goes out as one datagram with no splitting,
                        // so a payload above the datagram size limit makes send throw and is
                        // reported as Failed.
                        socket.send(new DatagramPacket(cipherData, cipherData.length, host, port));
                        // The callback is not called here but handed to launch with Dispatchers.Main.
                        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new SuccessNotifier(callback, null));
                    } catch (Exception e) {
                        // Any exception from building, encoding or sending reports Failed for this
                        // target only; the loop then continues with the next target, so one send
                        // can report both Success and Failed.
                        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new FailureNotifier(callback, null));
                    }
                }
            }
        } else {
            // Launched exactly once, and only when no service matched.
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new NoEquipmentNotifier(callback, null));
        }

    }

    @Override
    public void onServiceRemoved(NetServiceBrowser browser, NsdServiceInfo serviceInfo) {
        // A null browser or serviceInfo ends in an exception; a non-null pair does nothing.
        if (browser == null) {
            Intrinsics.checkNotNullParameter(browser, "browser");
            throw null;
        }

        if (serviceInfo == null) {
            Intrinsics.checkNotNullParameter(serviceInfo, "serviceInfo");
            throw null;
        }
    }

    @Override
    public void onServiceResolved(NetServiceBrowser browser, NsdServiceInfo serviceInfo) {
        if (browser == null) {
            Intrinsics.checkNotNullParameter(browser, "browser");
            throw null;
        }
        if (serviceInfo == null) {
            Intrinsics.checkNotNullParameter(serviceInfo, "serviceInfo");
            throw null;
        }
    }
}
