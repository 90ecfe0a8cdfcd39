/*
 * Screen that shares files with nearby devices through a local HTTP server on port 15315. onCreate
 * turns an incoming share intent into file beans in AppState and a fid/name list in SharedState.
 * It starts the server and the network service announcement only while the matching SharedState
 * fields are null, shows the pairing code and a QR code of the server address, optionally pushes
 * that address to a chosen device, and fills a device-information list. The static request handler
 * answers /bind, /task, /getFiles and /download from that shared state, behind an optional
 * password check. The exit dialog stops the server, withdraws the announcement and clears the
 * shared state.
 */
package com.symenia.octofile.ui.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.symenia.octofile.Application;
import com.symenia.octofile.R;
import com.symenia.octofile.adapter.DeviceInformationRecyclerViewAdapter;
import com.symenia.octofile.bean.DeviceInformationItemBean;
import com.symenia.octofile.bean.FilePreviewBean;
import com.symenia.octofile.bean.OFUUID;
import com.symenia.octofile.bean.SendFileBean;
import com.symenia.octofile.bean.ServiceMessageBean;
import com.symenia.octofile.bean.ServiceMessageContentBean;
import com.symenia.octofile.bean.WebServerResponseBean;
import com.symenia.octofile.bean.WebServerResponseBeanKt;
import com.symenia.octofile.bean.database.Equipment;
import com.symenia.octofile.widget.recyclerview.BaseRecyclerAdapter;

import com.google.android.gms.ads.MobileAds;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.symenia.octofile.util.AppHelpers;
import app.UrlBuilder;
import app.ShareSource;
import app.ViewIds;
import app.discovery.PurchaseRepository;
import app.discovery.ServiceResolver;
import app.discovery.ServiceEntry;
import app.discovery.ServiceRegistrar;
import app.media.save.SharedState;
import org.symenia.octofile.state.AppState;


import fi.iki.elonen.NanoHTTPD;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.iid.InstanceIdResult;

public class SendingActivity extends AppCompatActivity implements BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Loaded from the "config" preferences on each onCreate and read by requestHandler on every
     * request; a settings change takes effect the next time this screen is created.
     */
    public static boolean passwordEnabled;

    /**
     * Expected password; when it is null or empty the check is skipped, even if passwordEnabled is
     * true.
     */
    public static String password;

    /**
     * Single handler held by the web server: matches decides whether a request belongs here, and
     * resolve builds the reply or returns null.
     */
    public static final ServiceResolver requestHandler = new ServiceResolver() {
        @Override
        public NanoHTTPD.Response resolve(ServiceEntry serviceEntry, NanoHTTPD.IHTTPSession session) {
            try {
                String current = SendingActivity.password;
                // The password gate runs before any route, so every path, /bind included, gets a
                // verification_failed JSON reply when the password parameter is missing or wrong.
                if (SendingActivity.passwordEnabled && current != null && current.length() > 0) {
                    List<String> passwords = session.getParameters().get("password");
                    // Only the first "password" query value is compared, as an exact string match.
                    String password = passwords != null ? CollectionsKt.first(passwords) : null;

                    if (password == null || !Intrinsics.areEqual(password, current)) {
                        NanoHTTPD.Response response = NanoHTTPD.newFixedLengthResponse(new WebServerResponseBean<>(WebServerResponseBeanKt.verification_failed, "Invalid Password", null).toJson());
                        Intrinsics.checkNotNullExpressionValue(response, "response");
                        response.setMimeType("application/json");
                        return response;
                    }
                }
                // Appending "/" lets both "/bind" and "/bind/x" match, while "/binder" does not,
                // because "/binder/" doesn't start with "/bind/".
                if ((session.getUri() + "/").startsWith("/bind/")) {
                    // Replies with the local device's Equipment as the JSON data, which the peer
                    // uses to identify this sender.
                    Equipment equipment = Equipment.Companion.getCurrent();
                    NanoHTTPD.Response response = NanoHTTPD.newFixedLengthResponse(new WebServerResponseBean<>(WebServerResponseBeanKt.success, "success", equipment).toJson());
                    Intrinsics.checkNotNullExpressionValue(response, "response");
                    response.setMimeType("application/json");
                    return response;
                }
                if ((session.getUri() + "/").startsWith("/task/")) {
                    // Replies with the current AppState transfer id, which may be null; the exit
                    // dialog checks it for null too.
                    String task = AppState.shared.id;
                    NanoHTTPD.Response response = NanoHTTPD.newFixedLengthResponse(new WebServerResponseBean<>(WebServerResponseBeanKt.success, "success", task).toJson());
                    Intrinsics.checkNotNullExpressionValue(response, "response");
                    response.setMimeType("application/json");
                    return response;
                }
                if ((session.getUri() + "/").startsWith("/getFiles/")) {
                    // The fid/name list built in onCreate; it is null until a share intent sets
                    // it, and again after the exit dialog clears it.
                    List files = SharedState.files;
                    NanoHTTPD.Response response = NanoHTTPD.newFixedLengthResponse(new WebServerResponseBean<>(WebServerResponseBeanKt.success, "success", files).toJson());
                    Intrinsics.checkNotNullExpressionValue(response, "response");
                    response.setMimeType("application/json");
                    return response;
                }
                if ((session.getUri() + "/").startsWith("/download/")) {
                    // Only the first fid value is used; without one, the request falls through to
                    // the final return null.
                    List<String> fids = session.getParameters().get("fid");
                    String fID = fids != null ? CollectionsKt.first(fids) : null;
                    if (fID != null) {
                        SendFileBean file = null;
                        // Linear search for the first file whose id equals fid; an unknown fid
                        // also ends in return null.
                        Iterator<SendFileBean> it = AppState.shared.getFiles().iterator();

                        while (it.hasNext()) {
                            SendFileBean candidate = it.next();
                            if (Intrinsics.areEqual(candidate.getId(), fID)) {
                                file = candidate;
                                break;
                            }
                        }

                        if (file != null) {
                            ContentResolver resolver = Application.getContext().getContentResolver();
                            Uri uri = file.getUri();

                            // Generic binary type used when the resolver knows no MIME type for
                            // the URI.
                            String defaultType = "application/octet-stream";
                            String mimeType = resolver.getType(uri);
                            if (mimeType == null) {
                                mimeType = defaultType;
                            }

                            Intrinsics.checkNotNullExpressionValue(mimeType, "Application.context.cont\u2026(file.uri) ?: defaultType");

                            if (Intrinsics.areEqual(file.getUri().getScheme(), ContentResolver.SCHEME_CONTENT)) {
                                InputStream inputs = Application.getContext().getContentResolver().openInputStream(file.getUri());
                                // The size can be -1 when it can't be stat'ed, and it is passed to
                                // serveFile unchanged.
                                long fileSize = new FileSizeProvider(file).invoke().longValue();
                                // Only validates that 16 is an allowed radix (2 to 36).
                                CharsKt.checkRadix(16);
                                // The ETag is the size's hash plus the URI's hash, in hex. For
                                // example, size 10 has a Long hash of 10, and with a URI hash of 6
                                // the sum is 16, giving "10". The int sum can wrap, and a negative
                                // sum prints with a leading minus.
                                String eTag = Integer.toString(Long.valueOf(fileSize).hashCode() + file.getUri().hashCode(), 16);
                                Intrinsics.checkNotNullExpressionValue(eTag, "java.lang.Integer.toStri…(this, checkRadix(radix))");

                                if (inputs != null) {
                                    // serveFile gets the request URI and headers along with the
                                    // opened stream, the MIME type, the ETag and the size.
                                    return serviceEntry.serveFile(session.getUri(), session.getHeaders(), mimeType, eTag, inputs, fileSize);
                                } else {
                                    // openInputStream returned no stream.
                                    return ServiceEntry.notFoundResponse();
                                }

                            } else {
                                String path = file.getUri().getPath();
                                if (path != null) {
                                    File localFile = new File(path);
                                    if (localFile.exists()) {
                                        FileInputStream stream = new FileInputStream(localFile);
                                        // The size comes from the file itself, so it is 0 rather
                                        // than -1 when the length can't be read.
                                        long fileSize = localFile.length();
                                        CharsKt.checkRadix(16);
                                        String eTag = Integer.toString(Long.valueOf(fileSize).hashCode() + file.getUri().hashCode(), 16);
                                        Intrinsics.checkNotNullExpressionValue(eTag, "java.lang.Integer.toStri…(this, checkRadix(radix))");

                                        return serviceEntry.serveFile(session.getUri(), session.getHeaders(), mimeType, eTag, stream, fileSize);
                                    } else {
                                        return ServiceEntry.notFoundResponse();
                                    }
                                } else {
                                    return ServiceEntry.notFoundResponse();
                                }
                            }
                        }
                    }
                }
                // Reached by a matched /download request that has no fid or an unknown fid.
                return null;
            } catch (Throwable throwable) {
                // Checked exceptions from opening streams escape to the server unchanged instead
                // of being wrapped.
                throw sneakyThrow(throwable);
            }
        }

        @Override
        public boolean matches(ServiceEntry serviceEntry, NanoHTTPD.IHTTPSession session) {
            // Paths accepted here must be the ones resolve handles. The password is not checked
            // here, only in resolve.
            if ((session.getUri() + "/").startsWith("/bind/")) {
                return true;
            }

            if ((session.getUri() + "/").startsWith("/task/")) {
                return true;
            }

            if ((session.getUri() + "/").startsWith("/getFiles/")) {
                return true;
            }

            return ((session.getUri() + "/").startsWith("/download/"));
        }

        // Rethrows checked exceptions without declaring them.
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast is unchecked under erasure, so the original throwable is thrown as is; the
            // return type only lets callers write "throw".
            throw (T) thrown;
        }
    };

    /**
     * Lazy view cache keyed by view id, filled by _$_findCachedViewById.
     */
    public HashMap _$_findViewCache;

    /**
     * The five device-information rows built at the end of onCreate.
     */
    public List<DeviceInformationItemBean> deviceItems;

    /**
     * Adapter for the device-information list; the activity is also its click listener.
     */
    public DeviceInformationRecyclerViewAdapter deviceInfoAdapter;

    /**
     * Banner created and attached in onCreate but sized and loaded later by ConfigureAdCoroutine,
     * and only for users without pro.
     */
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            super.setContentView(R.layout.activity_sending);
            // The SDK is initialised before the banner is created; the completion status is
            // ignored.
            MobileAds.initialize(this, EmptyAdInitListener.instance);
            this.adView = new AdView(this);
            // The banner goes into its container right away, with no ad unit or size set yet.
            ConstraintLayout container = (ConstraintLayout) this._$_findCachedViewById(ViewIds.ad_view_container);
            AdView banner = this.adView;
            if (banner == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adView");
            }

            container.addView(banner);
            // The pro check runs off the main thread, on the default dispatcher that GlobalScope
            // uses with an empty context.
            BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadAdCoroutine(null));
            SharedPreferences prefs = Application.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
            passwordEnabled = prefs.getBoolean("SettingsKeyUsePassword", false);
            password = prefs.getString("SettingsKeyCurrentPassword", null);

            Intent intent = this.getIntent();
            // Accepts ACTION_SEND or ACTION_SEND_MULTIPLE. The inner && binds tighter than ||, and
            // areEqual tolerates a null action, so a null action fails both tests.
            if (intent != null && (intent.getAction() != null && Intrinsics.areEqual(intent.getAction(), Intent.ACTION_SEND) || Intrinsics.areEqual(intent.getAction(), Intent.ACTION_SEND_MULTIPLE))) {
                // Marks the session as started from a share intent, so the exit dialog finishes
                // this activity instead of opening MainActivity.
                UrlBuilder.shareSource = ShareSource.ShareExtension;

                // A null result leaves AppState files and SharedState.files exactly as they were.
                Iterable uriList = AppHelpers.sharedUris(intent);
                if (uriList != null) {
                    // Capacity hint: the iterable's size if it is a collection, otherwise 10.
                    ArrayList<SendFileBean> files = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(uriList, 10));

                    for (Uri uri : (Iterable<Uri>) uriList) {
                        // Each URI gets a fresh id; peers send it back as the fid of a /download
                        // request.
                        String uuid = OFUUID.Companion.getUUID();
                        files.add(new SendFileBean(uri, uuid));
                    }

                    // AppState holds the beans that /download searches by id.
                    AppState.shared.setFiles(files);
                    ArrayList fileEntries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(files, 10));

                    for (SendFileBean file : files) {
                        ContentResolver contentResolver = this.getContentResolver();
                        Intrinsics.checkNotNullExpressionValue(contentResolver, "contentResolver");
                        FilePreviewBean preview = file.previewInformation(contentResolver);
                        String name;
                        // With no preview or no preview name, the entry's name is an empty string.
                        if (preview == null || (name = preview.getName()) == null) {
                            name = "";
                        }
                        // Each entry is a {fid, name} map, the shape /getFiles returns.
                        fileEntries.add(MapsKt.mapOf(new Pair[]{new Pair<>("fid", file.getId()), new Pair<>("name", name)}));
                    }

                    // Replaced wholesale on each share intent; without one, the previous list
                    // stays in place.
                    SharedState.files = fileEntries;
                }
            }

            // Local web server that serves the shared files.
            if (SharedState.webServer == null) {
                // Created only when SharedState has no server, so a recreated activity reuses the
                // running server and its port.
                ServiceEntry serviceEntry = new ServiceEntry(15315);
                // The static handler is installed before start, so the first request already goes
                // through the password gate and routes.
                serviceEntry.requestResolver = SendingActivity.requestHandler;

                try {
                    // Only Error is caught; the server is stored in SharedState even when start
                    // threw one.
                    serviceEntry.start();
                } catch (Error error) {
                    System.out.println(error);
                }

                SharedState.webServer = serviceEntry;
            }

            if (SharedState.registrar == null) {
                // Runs only when no registrar exists yet, so the pairing code is computed once per
                // announcement.
                Equipment localEquipment = Equipment.Companion.getCurrent();
                String pairingCode = localEquipment.code();
                // Service name is model, "_" and code; for example, model "ModelX" and code "1234"
                // give "ModelX_1234".
                String serviceName = localEquipment.getModel() + "_" + pairingCode;
                // TXT records carry uuid, name, model and code, which peers can read before
                // connecting.
                Map txtRecords = MapsKt.mapOf(new Pair[]{new Pair<>("uuid", localEquipment.getId()), new Pair<>("name", localEquipment.getName()), new Pair<>("model", localEquipment.getModel()), new Pair<>("code", pairingCode)});
                // Announced as "_symenia._tcp" on the same port as the web server.
                ServiceRegistrar registration = new ServiceRegistrar(serviceName, "_symenia._tcp", 15315, txtRecords);

                // Registration runs on the default dispatcher, and the registrar is stored right
                // away, before registration has finished.
                BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RegisterServiceTask(this, registration, null));

                SharedState.registrar = registration;
                SharedState.pairingCode = pairingCode;
                // Sets the code texts on the main dispatcher; the block below also sets them
                // synchronously, because pairingCode is non-null by then.
                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ShowPairingCodeCoroutine(pairingCode, null));
            }

            // Also covers a recreated activity that skipped the block above but still has a code
            // in SharedState.
            if (SharedState.pairingCode != null) {
                TextView codeTextView = (TextView) this._$_findCachedViewById(ViewIds.codeTextView);
                Intrinsics.checkNotNullExpressionValue(codeTextView, "codeTextView");
                codeTextView.setText(SharedState.pairingCode);
                TextView messageTextView = (TextView) this._$_findCachedViewById(ViewIds.messageTextView);
                Intrinsics.checkNotNullExpressionValue(messageTextView, "messageTextView");
                String prompt = this.getString(R.string.send_sending_prompt);
                Intrinsics.checkNotNullExpressionValue(prompt, "getString(R.string.send_sending_prompt)");
                // The prompt takes the pairing code as its only format argument.
                String value = String.format(prompt, new Object[]{SharedState.pairingCode});
                Intrinsics.checkNotNullExpressionValue(value, "java.lang.String.format(format, *args)");
                messageTextView.setText(value);
            }

            AppState.shared.start();

            // QR code with the base64-encoded server address.
            String ipv4 = Equipment.Companion.getIPv4();
            String address = new URL("http", ipv4, 15315, "").toString();
            Intrinsics.checkNotNullExpressionValue(address, "builder.toString()");
            byte[] bytes = address.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
            String base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
            Intrinsics.checkNotNullExpressionValue(base64, "base64");
            String connectUrl = "octofile://connect?d=" + StringsKt.replace(base64, "\n", "", false);

            // The same bitmap feeds the small code image and the zoomable full-screen viewer.
            Bitmap image = AppHelpers.qrCodeBitmap(connectUrl, 375);
            ((AppCompatImageView) this._$_findCachedViewById(ViewIds.codeImageView)).setImageBitmap(image);
            ((PhotoView) this._$_findCachedViewById(ViewIds.imageViewer)).setImageBitmap(image);
            ((AppCompatImageView) this._$_findCachedViewById(ViewIds.codeImageView)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Tapping the small code opens the viewer. Tapping the viewer
                    // (HideOnClickListener) or pressing back hides it again.
                    PhotoView imageViewer = (PhotoView) SendingActivity.this._$_findCachedViewById(ViewIds.imageViewer);
                    Intrinsics.checkNotNullExpressionValue(imageViewer, "imageViewer");
                    imageViewer.setVisibility(View.VISIBLE);
                }
            });

            ((PhotoView) this._$_findCachedViewById(ViewIds.imageViewer)).setOnClickListener(HideOnClickListener.instance);

            // Consumed once: it is cleared after the push is launched, so a later onCreate does
            // not resend.
            Equipment target = SharedState.targetEquipment;
            if (target != null) {
                String pushTitle = this.getString(R.string.send_sending_push_title);
                Intrinsics.checkNotNullExpressionValue(pushTitle, "getString(R.string.send_sending_push_title)");
                // Title format arguments: the local device name, its model, then the AppState
                // description.
                Object[] args = new Object[]{Equipment.Companion.getCurrent().getName(), Equipment.Companion.getCurrent().getModel(), AppState.shared.describe()};
                String message = String.format(pushTitle, args);
                Intrinsics.checkNotNullExpressionValue(message, "java.lang.String.format(format, *args)");
                // The push carries the same connect link that the QR code encodes.
                ServiceMessageContentBean content = new ServiceMessageContentBean(connectUrl);
                String targetId = target.getId();
                ServiceMessageBean serviceMessageBean = new ServiceMessageBean(targetId, message, content);
                // Push and clipboard sends run on the default dispatcher, off the main thread.
                BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendPushCoroutine(serviceMessageBean, connectUrl, target, null));
                SharedState.targetEquipment = null;
            }

            FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
            Intrinsics.checkNotNullExpressionValue(instanceId, "FirebaseInstanceId.getInstance()");

            Task<InstanceIdResult> tokenTask = instanceId.getInstanceId();

            // The token result is handled on the main thread by TokenTaskListener, which registers
            // it with the push API.
            tokenTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, TokenTaskListener.instance);

            // Placeholder text, used below for the SSID row and for any IP address that can't be
            // read.
            String noneItem = this.getString(R.string.device_information_value_unknown);
            Intrinsics.checkNotNullExpressionValue(noneItem, "getString(R.string.devic…nformation_value_unknown)");
            String ipv4Address;
            // getIPv4 can return null, in which case the row shows the placeholder.
            if ((ipv4Address = Equipment.Companion.getIPv4()) == null) {
                ipv4Address = this.getString(R.string.device_information_value_unknown);
                Intrinsics.checkNotNullExpressionValue(ipv4Address, "getString(R.string.devic…nformation_value_unknown)");
            }

            String ipv6Address;
            if ((ipv6Address = Equipment.Companion.getIPv6()) == null) {
                ipv6Address = this.getString(R.string.device_information_value_unknown);
                Intrinsics.checkNotNullExpressionValue(ipv6Address, "getString(R.string.devic…nformation_value_unknown)");
            }

            // Five rows in display order: SSID, name, model, IPv4, IPv6.
            DeviceInformationItemBean[] items = new DeviceInformationItemBean[5];
            String label = this.getString(R.string.device_information_ssid);
            Intrinsics.checkNotNullExpressionValue(label, "getString(R.string.device_information_ssid)");
            items[0] = new DeviceInformationItemBean(label, noneItem);
            label = this.getString(R.string.device_information_name);
            Intrinsics.checkNotNullExpressionValue(label, "getString(R.string.device_information_name)");
            items[1] = new DeviceInformationItemBean(label, Equipment.Companion.getCurrent().getName());
            label = this.getString(R.string.device_information_model);
            Intrinsics.checkNotNullExpressionValue(label, "getString(R.string.device_information_model)");
            items[2] = new DeviceInformationItemBean(label, Equipment.Companion.getCurrent().getModel());
            label = this.getString(R.string.device_information_ipv4);
            Intrinsics.checkNotNullExpressionValue(label, "getString(R.string.device_information_ipv4)");
            items[3] = new DeviceInformationItemBean(label, ipv4Address);
            label = this.getString(R.string.device_information_ipv6);
            Intrinsics.checkNotNullExpressionValue(label, "getString(R.string.device_information_ipv6)");
            items[4] = new DeviceInformationItemBean(label, ipv6Address);

            this.deviceItems = CollectionsKt.listOf(items);
            RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(ViewIds.recyclerView);
            Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // The activity is passed both as context and as the item click listener.
            this.deviceInfoAdapter = new DeviceInformationRecyclerViewAdapter(this, this);
            recyclerView = (RecyclerView) this._$_findCachedViewById(ViewIds.recyclerView);
            Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
            DeviceInformationRecyclerViewAdapter adapter = this.deviceInfoAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("recyclerAdapter");
            }

            recyclerView.setAdapter(adapter);
            adapter = this.deviceInfoAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("recyclerAdapter");
            }

            List<DeviceInformationItemBean> deviceList = this.deviceItems;
            if (deviceList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("items");
            }

            // The adapter receives its rows after it is attached to the RecyclerView.
            adapter.setDataList(deviceList);
            // The toolbar becomes the action bar that hosts menu_help and the home item.
            this.setSupportActionBar((Toolbar) this._$_findCachedViewById(ViewIds.toolbar));
        } catch (Throwable throwable) {
            // Any checked exception from onCreate, such as one from the URL constructor, escapes
            // unchanged.
            throw sneakyThrow(throwable);
        }
    }

    // Keeps the screen on while sending.
    @Override
    public void onResume() {
        super.onResume();
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared on pause, so the screen stays on only while this activity is in the foreground.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the full-screen QR viewer; only when the viewer is hidden does back
        // ask to exit. Returning true consumes the key, so back never finishes the activity
        // directly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            PhotoView imageViewer = (PhotoView) this._$_findCachedViewById(ViewIds.imageViewer);
            Intrinsics.checkNotNullExpressionValue(imageViewer, "imageViewer");
            if (imageViewer.getVisibility() == View.VISIBLE) {
                imageViewer = (PhotoView) this._$_findCachedViewById(ViewIds.imageViewer);
                Intrinsics.checkNotNullExpressionValue(imageViewer, "imageViewer");

                imageViewer.setVisibility(View.INVISIBLE);
            } else {
                this.showExitDialog();
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_help, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null) {
            Intrinsics.checkNotNullParameter(item, "item");
            throw null;
        }

        // Home asks to exit and help opens the guide page in WebViewActivity. Both cases still
        // reach the super call below.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.showExitDialog();
                break;
            case R.id.action_help:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", UrlBuilder.buildUrl("/guide/"));
                this.startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    public final void showExitDialog() {
        // Cancel only dismisses. Close tears everything down in the order below, so a new onCreate
        // starts the server and the announcement again.
        Dialog exitDialog = new AlertDialog.Builder(this).setTitle(R.string.send_sending_dialog_title).setMessage(R.string.send_sending_dialog_message).setNegativeButton(R.string.send_sending_dialog_cancel, DismissOnClickListener.instance).setPositiveButton(R.string.send_sending_dialog_close, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The server is stopped before the announcement is withdrawn, and each SharedState
                // field is reset so the null guards in onCreate pass next time.
                NanoHTTPD server = SharedState.webServer;
                if (server != null) {
                    server.stop();
                }

                SharedState.webServer = null;
                ServiceRegistrar registrar = SharedState.registrar;
                if (registrar != null) {
                    registrar.unregister();
                }

                SharedState.registrar = null;
                SharedState.pairingCode = null;
                SharedState.files = null;
                // The AppState transfer is finished only when one has an id.
                if (AppState.shared.id != null) {
                    AppState.shared.finish();
                }

                // When the share source is App, MainActivity is opened and this activity is not
                // finished; otherwise this activity simply finishes.
                if (UrlBuilder.shareSource == ShareSource.App) {
                    SendingActivity.this.startActivity(new Intent(SendingActivity.this, MainActivity.class));
                } else {
                    SendingActivity.this.finish();
                }
            }
        }).create();
        Intrinsics.checkNotNullExpressionValue(exitDialog, "AlertDialog.Builder(this\u2026 }\n            }.create()");
        exitDialog.show();
    }

    @Override
    public void onItemClick(Object item, int position) {
        // Device-row clicks ignore both the item and the position.
        this.onDeviceItemClicked();
    }

    /**
     * Empty hook, called for every device-row click.
     */
    public void onDeviceItemClicked() {
    }

    /**
     * Finds each view once and caches it by id. A null lookup is stored but treated as a miss, so
     * that id is searched again on the next call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view;
        if ((view = (View) this._$_findViewCache.get(id)) == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked under erasure, so the original throwable propagates unwrapped; the
        // return type only lets onCreate write "throw".
        throw (T) thrown;
    }

    /**
     * Runs on the default dispatcher and checks the purchase state for this device's id. Only for
     * non-pro users does it hand banner setup to the main thread, where views may be touched.
     */
    final class LoadAdCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
        public CoroutineScope scope;

        @Override
        public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
            if (continuation == null) {
                Intrinsics.checkNotNullParameter(continuation, "completion");
                throw null;
            }

            LoadAdCoroutine coroutine = new LoadAdCoroutine(continuation);
            coroutine.scope = (CoroutineScope) value;
            return (Continuation<Unit>) (Continuation) coroutine;
        }

        @Override
        public final Object invokeSuspend(Object result) {
            ResultKt.throwOnFailure(result);

            // The scope captured in create, used as the parent scope for the main-thread child
            // below.
            CoroutineScope scope = this.scope;
            // Ads are only shown to users without the pro version.
            if (!new PurchaseRepository(SendingActivity.this, Equipment.Companion.getCurrent().getId()).purchase.isPro()) {
                BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ConfigureAdCoroutine(null));
            }

            return Unit.INSTANCE;
        }

        /**
         * Main-thread body that sets the banner's unit, size and request, in that order.
         */
        final class ConfigureAdCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            public CoroutineScope scope;

            @Override
            public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
                if (continuation == null) {
                    Intrinsics.checkNotNullParameter(continuation, "completion");
                    throw null;
                }

                ConfigureAdCoroutine coroutine = new ConfigureAdCoroutine(continuation);
                coroutine.scope = (CoroutineScope) value;
                return (Continuation<Unit>) (Continuation) coroutine;
            }

            @Override
            public final Object invokeSuspend(Object result) {
                ResultKt.throwOnFailure(result);

                AdView banner = SendingActivity.this.adView;
                if (banner == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adView");
                    throw null;
                }

                // The ad unit and the size must both be set before loadAd is called.
                banner.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                banner = SendingActivity.this.adView;
                if (banner == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adView");
                    throw null;
                }

                WindowManager windowManager = SendingActivity.this.getWindowManager();
                Intrinsics.checkNotNullExpressionValue(windowManager, "windowManager");
                Display display = windowManager.getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                float density = outMetrics.density;
                ConstraintLayout container = (ConstraintLayout) SendingActivity.this._$_findCachedViewById(ViewIds.ad_view_container);
                Intrinsics.checkNotNullExpressionValue(container, "ad_view_container");
                // Container width in pixels; when the container hasn't been laid out yet (width
                // 0), the full screen width is used instead.
                float adWidthPixels = container.getWidth();
                if (adWidthPixels == 0.0F) {
                    adWidthPixels = (float) outMetrics.widthPixels;
                }

                // The width is converted to dp for the adaptive size; for example, 1080 px at
                // density 2.75 gives 392 dp after truncation.
                com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(SendingActivity.this, (int) (adWidthPixels / density));
                Intrinsics.checkNotNullExpressionValue(adSize, "AdSize.getCurrentOrienta…nnerAdSize(this, adWidth)");
                banner.setAdSize(adSize);

                AdRequest request = new AdRequest.Builder().build();
                banner = SendingActivity.this.adView;
                if (banner == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adView");
                    throw null;
                }
                // Loads with a default request; no targeting is added.
                banner.loadAd(request);

                return Unit.INSTANCE;
            }

            ConfigureAdCoroutine(Continuation continuation) {
                super(2, continuation);
            }

            @Override
            public final Object invoke(CoroutineScope value, Continuation<? super Unit> continuation) {
                return ((ConfigureAdCoroutine) (Object) this.create(value, continuation)).invokeSuspend(Unit.INSTANCE);
            }
        }

        /**
         * Arity 2 matches Function2: the scope and the continuation.
         */
        LoadAdCoroutine(Continuation continuation) {
            super(2, continuation);
        }

        @Override
        public final Object invoke(CoroutineScope value, Continuation<? super Unit> continuation) {
            return ((LoadAdCoroutine) (Object) this.create(value, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    /**
     * Sets the pairing code and the formatted prompt on the main dispatcher, the same texts that
     * onCreate also sets synchronously.
     */
    final class ShowPairingCodeCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
        public CoroutineScope scope;
        final String pairingCode;

        @Override
        public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
            if (continuation == null) {
                Intrinsics.checkNotNullParameter(continuation, "completion");
                throw null;
            }

            // Each new instance gets the captured pairing code; only the scope and completion
            // differ.
            ShowPairingCodeCoroutine coroutine = new ShowPairingCodeCoroutine(pairingCode, continuation);
            coroutine.scope = (CoroutineScope) value;
            return (Continuation<Unit>) (Continuation) coroutine;
        }

        @Override
        public final Object invokeSuspend(Object result) {
            ResultKt.throwOnFailure(result);

            TextView codeTextView = (TextView) SendingActivity.this._$_findCachedViewById(ViewIds.codeTextView);
            Intrinsics.checkNotNullExpressionValue(codeTextView, "codeTextView");
            codeTextView.setText(pairingCode);
            TextView messageTextView = (TextView) SendingActivity.this._$_findCachedViewById(ViewIds.messageTextView);
            Intrinsics.checkNotNullExpressionValue(messageTextView, "messageTextView");
            String prompt = SendingActivity.this.getString(R.string.send_sending_prompt);
            Intrinsics.checkNotNullExpressionValue(prompt, "getString(R.string.send_sending_prompt)");
            String message = String.format(prompt, new Object[]{pairingCode});
            Intrinsics.checkNotNullExpressionValue(message, "java.lang.String.format(format, *args)");
            messageTextView.setText(message);
            return Unit.INSTANCE;
        }

        ShowPairingCodeCoroutine(String pairingCode, Continuation continuation) {
            super(2, continuation);
            this.pairingCode = pairingCode;
        }

        @Override
        public final Object invoke(CoroutineScope value, Continuation<? super Unit> continuation) {
            return ((ShowPairingCodeCoroutine) (Object) this.create(value, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }
}
