/*
 * Receives clipboard messages from known devices on UDP port 32200 and rebroadcasts them inside
 * the app. onCreate starts a coroutine on the IO dispatcher that opens the Room database, binds
 * the socket, registers through ServiceRegistrar and then runs receiveLoop, which holds that
 * thread until running turns false. Each message is parsed as a ClipboardData, matched to stored
 * equipment by public id, decrypted and sent as a permission-guarded broadcast. onDestroy clears
 * running and closes the socket so the loop can end. Bound clients reach the instance through
 * LocalBinder.
 */
package com.symenia.octofile.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import androidx.room.Room;

import app.common.core.dao.EquipmentDao;
import app.discovery.ServiceRegistrar;
import app.util.ToastRunnable;

import com.symenia.octofile.bean.ClipboardDataOuterClass;
import com.symenia.octofile.bean.database.Equipment;
import com.symenia.octofile.dao.base.MyDB;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import com.symenia.octofile.util.AppHelpers;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;


public final class ClipboardAccessService extends Service {
    /**
     * Created once per service instance, so every bind returns the same binder.
     */
    public final LocalBinder binder = new ClipboardAccessService.LocalBinder();
    /**
     * DatabaseInitTask sets this field, serviceRegistration and socket, so all three stay null
     * until that coroutine runs.
     */
    public EquipmentDao equipmentsDao;
    public ServiceRegistrar serviceRegistration;
    public DatagramSocket socket;
    /**
     * Written by onDestroy on the main thread and read by receiveLoop on the IO thread; volatile
     * makes the cleared flag visible to the loop.
     */
    public volatile boolean running;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs off the main thread because building the database and receiveLoop both block. The
        // coroutine is not tied to the service, so onDestroy stops it only through running and the
        // socket.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new ClipboardAccessService.DatabaseInitTask(null));
    }

    /**
     * Runs on the calling thread until running is false. Each pass of the outer loop starts with
     * empty accumulated data, so every break from the inner loop discards what was gathered for
     * the current message.
     */
    public final void receiveLoop() {
        this.running = true;
        while (this.running) {
            // In the current flow the socket is bound before this loop starts.
            if (!this.socket.isBound())
                continue;
            // data holds the bytes of earlier full-size datagrams of the current message, and
            // buffer is reused for every receive.
            byte[] data = new byte[0];
            byte[] buffer = new byte[64000];
            DatagramPacket packet = new DatagramPacket(buffer, 64000);
            while (true) {
                int length;
                byte[] joined;
                try {
                    do {
                        this.socket.receive(packet);
                        length = packet.getLength();
                    } while (length <= 0);
                    byte[] received = Arrays.copyOfRange(packet.getData(), 0, length);

                    if (received.length != 0) {
                        // Appends the new datagram to data: 64000 bytes held plus a 500-byte
                        // datagram gives a 64500-byte joined array.
                        joined = Arrays.copyOf(data, data.length + received.length);
                        System.arraycopy(received, 0, joined, data.length, received.length);
                    } else {
                        joined = data;
                    }
                } catch (Exception e) {
                    // the socket times out quickly; keep waiting unless the service stopped
                    if (!this.running) {
                        // With running cleared, leaving the inner loop lets the outer loop's
                        // condition end the method.
                        break;
                    }
                    continue;
                }
                try {
                    // A datagram shorter than the 64000-byte buffer, for example 1200 bytes, ends
                    // the message; exactly 64000 bytes means more may follow.
                    if (packet.getData().length > length) { // buffer not filled, the message is complete
                        ClipboardDataOuterClass.ClipboardData clipboardData = null;
                        try {
                            // A parse failure leaves clipboardData null, which selects the toast
                            // branch below.
                            clipboardData = ClipboardDataOuterClass.ClipboardData.parseFrom(joined);
                        } catch (Exception e) {
                        }
                        if (clipboardData != null) {
                            List<Equipment> equipments = this.equipmentsDao.getAll();
                            Equipment matched = null;
                            // The first equipment whose public id equals the message's from field
                            // is taken as the sender; with no match, the break below drops the
                            // message.
                            Iterator<Equipment> it = equipments.iterator();
                            while (it.hasNext()) {
                                Equipment item = it.next();
                                if (Objects.equals(item.publicId(), clipboardData.getFrom())) {
                                    matched = item;
                                    break;
                                }
                            }
                            if (matched == null) {
                                break;
                            }
                            try {
                                byte[] bytes = clipboardData.getContent().toByteArray();
                                // Decrypted with the matched device's id and a fixed byte key; a
                                // failure is printed, and the message is still dropped by the
                                // break.
                                String content = AppHelpers.decryptClipboard(bytes, matched.getId(),
                                        "KEY_PLACEHOLDER_".getBytes(StandardCharsets.UTF_8));
                                Intent intent = new Intent();
                                intent.setAction("ClipboardAccessServiceActionReceived");
                                // setPackage keeps delivery inside this app, and the permission
                                // argument further limits it to receivers that hold the app's
                                // CLIPBOARD_RECEIVED permission.
                                intent.setPackage(getPackageName());
                                // Extras carry the numeric message type, the sender's stored name
                                // and the decrypted text.
                                intent.putExtra("type", clipboardData.getTypeValue());
                                intent.putExtra("from", matched.getName());
                                intent.putExtra("content", content);
                                sendBroadcast(intent, getPackageName() + ".permission.CLIPBOARD_RECEIVED");
                            } catch (Exception e) {
                                System.out.println(e);
                            }
                            break;
                        } else {
                            // A toast must be shown from the main looper, so from the IO thread it
                            // is posted to a main-thread Handler through ToastRunnable.
                            if (Objects.equals(Looper.myLooper(), Looper.getMainLooper())) {
                                Toast.makeText(this, "无法解析数据", Toast.LENGTH_LONG)
                                        .show();
                            } else {
                                new Handler(Looper.getMainLooper())
                                        .post(new ToastRunnable(this, "无法解析数据"));
                            }
                            break;
                        }
                    } else { // buffer filled, the message may go on in the next packet
                        ClipboardDataOuterClass.ClipboardData clipboardData = null;
                        try {
                            // A full buffer may already hold a whole message. If it parses it is
                            // handled now; otherwise the bytes are kept and the next datagram is
                            // appended.
                            clipboardData = ClipboardDataOuterClass.ClipboardData.parseFrom(joined);
                        } catch (Exception e) {
                        }
                        if (clipboardData != null) {
                            List<Equipment> equipments = this.equipmentsDao.getAll();
                            Equipment matched = null;
                            Iterator<Equipment> it = equipments.iterator();
                            while (it.hasNext()) {
                                Equipment item = it.next();
                                if (Objects.equals(item.publicId(), clipboardData.getFrom())) {
                                    matched = item;
                                    break;
                                }
                            }
                            if (matched != null) {
                                byte[] bytes = clipboardData.getContent().toByteArray();
                                String content = AppHelpers.decryptClipboard(bytes, matched.getId(),
                                        "KEY_PLACEHOLDER_".getBytes(StandardCharsets.UTF_8));
                                Intent intent = new Intent();
                                intent.setAction(
                                        "ClipboardAccessServiceActionReceived");
                                intent.setPackage(getPackageName());
                                intent.putExtra("type", clipboardData.getTypeValue());
                                intent.putExtra("from", matched.getName());
                                intent.putExtra("content", content);
                                sendBroadcast(intent, getPackageName() + ".permission.CLIPBOARD_RECEIVED");
                            }
                            // Reached for any parsed message, matched or not, so accumulation
                            // restarts with the next message.
                            break;
                        }
                    }
                } catch (Exception ee) {
                }
                // Reached only when nothing broke out: a full-size datagram that did not parse, or
                // an exception in the handling above. joined then becomes the prefix for the next
                // datagram.
                data = joined;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing running before closing the socket makes the loop's next receive failure end it
        // rather than retry.
        this.running = false;

        try {
            // close comes first in the shared try, so an exception there skips unregister and is
            // only printed.
            this.socket.close();
            this.serviceRegistration.unregister();
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public final class LocalBinder extends Binder {
        /**
         * Lets clients in the same process call the service object directly.
         */
        public ClipboardAccessService getService() {
            return ClipboardAccessService.this;
        }
    }

    /**
     * A coroutine body built on SuspendLambda: create makes a fresh instance for a completion,
     * invoke runs it, and invokeSuspend does all setup without suspending.
     */
    final class DatabaseInitTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
        public CoroutineScope scope;

        DatabaseInitTask(Continuation completion) {
            super(2, completion);
        }

        @Override
        public final Object invokeSuspend(Object result) {
            try {
                Context context = ClipboardAccessService.this;
                // fallbackToDestructiveMigration lets Room drop and recreate tables when no
                // migration path exists; allowMainThreadQueries lifts Room's main-thread check on
                // queries.
                MyDB db = Room.databaseBuilder(context.getApplicationContext(), MyDB.class,
                        "com.symenia.octofile.db").allowMainThreadQueries().fallbackToDestructiveMigration()
                        .build();
                ClipboardAccessService.this.equipmentsDao = db.getDao();
                ClipboardAccessService.this.serviceRegistration = new ServiceRegistrar(
                        Equipment.Companion.getCurrent().publicId(), "_symenia._udp", 32200, null);
                // A null address leaves the socket unbound so that the timeout and address reuse
                // can be set first; address reuse must be set before binding to take effect.
                ClipboardAccessService.this.socket = new DatagramSocket(null);
                // The 5 ms timeout makes receive throw often, so receiveLoop rechecks running
                // within milliseconds of onDestroy.
                ClipboardAccessService.this.socket.setSoTimeout(5);
                ClipboardAccessService.this.socket.setReuseAddress(true);
                try {
                    ClipboardAccessService.this.socket.bind(new InetSocketAddress(32200));
                    ClipboardAccessService.this.serviceRegistration.register(ClipboardAccessService.this);
                    ClipboardAccessService.this.receiveLoop();
                } catch (Exception e) {
                    System.out.println(e);
                }
                return Unit.INSTANCE;
            } catch (Throwable th) {
                // Anything thrown during setup leaves the coroutine unchanged, without being
                // wrapped.
                throw sneakyThrow(th);
            }
        }

        // lets checked exceptions pass without being declared
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        @Override
        public final Continuation<Unit> create(Object value, Continuation<?> completion) {
            DatabaseInitTask databaseInitTask = new DatabaseInitTask(completion);
            // Records the scope the lambda receives; invokeSuspend does not read it.
            databaseInitTask.scope = (CoroutineScope) value;
            return (Continuation<Unit>) (Continuation) databaseInitTask;
        }

        @Override
        public final Object invoke(CoroutineScope value, Continuation<? super Unit> completion) {
            // Resumes with Unit, since the body ignores its argument.
            return ((DatabaseInitTask) (Object) create(value, completion)).invokeSuspend(Unit.INSTANCE);
        }
    }

}
