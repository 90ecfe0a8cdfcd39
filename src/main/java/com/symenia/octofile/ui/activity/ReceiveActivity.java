package com.symenia.octofile.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.symenia.octofile.Application;
import com.symenia.octofile.R;
import com.symenia.octofile.adapter.DeviceManagementRecyclerViewAdapter;
import com.symenia.octofile.bean.DeviceManagementInformationBean;
import com.symenia.octofile.bean.Task;
import com.symenia.octofile.bean.TaskFile;
import com.symenia.octofile.bean.TemporaryEquipment;
import com.symenia.octofile.bean.WebServerResponseBeanKt;
import com.symenia.octofile.bean.database.Equipment;
import com.symenia.octofile.bean.database.SystemType;
import com.symenia.octofile.widget.recyclerview.BaseRecyclerAdapter;

import app.UrlBuilder;
import app.ViewIds;
import app.discovery.HostResolver;
import app.discovery.NetServiceBrowser;
import app.discovery.NetServiceListener;
import app.discovery.PurchaseRepository;
import app.discovery.TaskListener;
import app.discovery.WebServerClient;
import app.util.ToastRunnable;
import app.media.save.DismissDialogAction;
import app.media.save.HideProgressTask;
import app.media.save.InputDialogListener;
import app.media.save.ResolveServiceTask;

import com.google.android.gms.ads.MobileAds;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;


import com.google.gson.Gson;
import kotlin.Pair;
import kotlin.text.StringsKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.HttpUrl;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.RequestInfo;
import com.tonyodev.fetch2.exception.FetchException;
import com.tonyodev.fetch2core.Func;


/**
 * The two interfaces supply the discovery callbacks onServiceResolved and onServiceRemoved and the
 * task callbacks onTaskLoaded and onError; the activity hands itself to NetServiceBrowser and to
 * fetchTasks.
 */
public final class ReceiveActivity extends AppCompatActivity implements NetServiceListener, TaskListener {

    /**
     * Its rows are either the single discover header or one device row per entry of services, in
     * the same order, so a row position indexes services directly.
     */
    public DeviceManagementRecyclerViewAdapter devicesRecyclerAdapter;

    /**
     * The browser's latest sorted list, replaced on every resolve or removal. It stays null until
     * the first callback, so nothing may read it while only the discover header is shown.
     */
    public List<NsdServiceInfo> services;

    /**
     * Backs the second list, which holds only the scan row; tapping that row starts
     * CodeScanActivity with request code 100.
     */
    public DeviceManagementRecyclerViewAdapter receiveRecyclerAdapter;

    /**
     * Created in onCreate with this activity as listener; onDestroy stops its discovery if it is
     * still running.
     */
    public NetServiceBrowser netServiceBrowser;

    /**
     * Written by ConnectTask on a background dispatcher and read by onTaskLoaded for the host and
     * port of every download URL; it is null until a scanned link has been handled.
     */
    public WebServerClient serverSession;

    /**
     * Loaded in onCreate and played on the floating button each time discovery is restarted; it
     * stays null if loading yields nothing, and then the button just restarts discovery.
     */
    public Animation rotateAnimation;

    /**
     * Guards the floating-button click: discovery restarts only while this is false.
     */
    public boolean isAnimating;

    /**
     * Created and attached to its container in onCreate, but it receives a size and an ad request
     * only from LoadAdTask.
     */
    public AdView adView;

    /**
     * Maps a view id to the View found for it, filled lazily by findCachedView.
     */
    public HashMap viewCache;

    /**
     * Static accessor used by ServiceFoundUpdate and ServiceLostUpdate. It throws an
     * uninitialized-property exception when called before onCreate has assigned the adapter.
     */
    public static final DeviceManagementRecyclerViewAdapter getDevicesAdapter(ReceiveActivity activity) {
        DeviceManagementRecyclerViewAdapter adapter = activity.devicesRecyclerAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("devicesRecyclerAdapter");
            throw null;
        } else {
            return adapter;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before any findCachedView call, because lookups run findViewById against
        // this layout and keep what they find.
        this.setContentView(R.layout.activity_receive);
        //初始化广告
        MobileAds.initialize(this, EmptyInitListener.INSTANCE);
        // The banner joins its container now, so it already exists when the purchase check decides
        // whether to load an ad into it.
        adView = new AdView(this);
        ConstraintLayout adContainer = (ConstraintLayout) this.findCachedView(ViewIds.ad_view_container);
        adContainer.addView(adView);

        // With no dispatcher in the context, launch runs PurchaseCheckTask on Dispatchers.Default,
        // which keeps the purchase lookup off the main thread; the task moves to the main
        // dispatcher itself before touching the banner.
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PurchaseCheckTask(null));

        RecyclerView devicesView = (RecyclerView) this.findCachedView(ViewIds.devicesRecyclerView);
        Intrinsics.checkNotNullExpressionValue(devicesView, "devicesRecyclerView");
        devicesView.setLayoutManager(new LinearLayoutManager(this));
        // Set click listener
        BaseRecyclerAdapter.OnItemClickListener devicesClickListener = new ServiceResolveListener() {
            @Override
            public void onItemClick(Object viewHolder, int position) {
                // Only device rows react. A tap on the discover header returns here, which also
                // keeps the handler from reading services while it is still null.
                if (!Intrinsics.areEqual(((DeviceManagementInformationBean) devicesRecyclerAdapter.getDataList().get(position)).getTag(), "ReceiveDevicesViewTypeDevice")) {
                    return;
                }
                // The discovery callbacks replace services at once but update the rows later on
                // the main thread, so a row position can briefly point past the list; such taps
                // are ignored.
                if (services.size() > position) {
                    NsdServiceInfo service = services.get(position);
                    // The progress overlay appears before resolving starts; ShowMessageTask hides
                    // it again when an error comes back through onError.
                    ConstraintLayout progressContent = (ConstraintLayout) ReceiveActivity.this.findCachedView(ViewIds.progressContent);
                    Intrinsics.checkNotNullExpressionValue(progressContent, "progressContent");
                    progressContent.setVisibility(View.VISIBLE);
                    // ResolveServiceTask runs on Dispatchers.Default and receives this listener
                    // together with the chosen service.
                    BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResolveServiceTask(this, service, null));
                }
            }
        };
        this.devicesRecyclerAdapter = new DeviceManagementRecyclerViewAdapter(this, devicesClickListener);
        devicesView.setAdapter(this.devicesRecyclerAdapter);
        // Set title to header view
        String discoverTitle = this.getString(R.string.receive_header_device_discover_title);
        Intrinsics.checkNotNullExpressionValue(discoverTitle, "getString(R.string.recei\u2026er_device_discover_title)");
        // Until the first resolve, the device list holds just this discover row, and its tag makes
        // the click handler ignore it.
        List headerList = CollectionsKt.listOf(new DeviceManagementInformationBean(discoverTitle, R.drawable.receive_devices_discover, "ReceiveDevicesViewTypeDiscover"));
        this.devicesRecyclerAdapter.setDataList(headerList);

        RecyclerView sendView = (RecyclerView) this.findCachedView(ViewIds.sendRecyclerView);
        Intrinsics.checkNotNullExpressionValue(sendView, "sendRecyclerView");
        sendView.setLayoutManager(new LinearLayoutManager(this));
        BaseRecyclerAdapter.OnItemClickListener scanClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object viewHolder, int position) {
                // The size check keeps an empty list from being indexed; the tag check accepts
                // only the scan row, which is the only row this list ever gets.
                if (receiveRecyclerAdapter.getDataList().size() > 0 && Intrinsics.areEqual(((DeviceManagementInformationBean) receiveRecyclerAdapter.getDataList().get(position)).getTag(), "ReceiveDevicesViewTypeScan")) {
                    Intent intent = new Intent(ReceiveActivity.this, CodeScanActivity.class);
                    // Request code 100 ties this launch to the branch in onActivityResult that
                    // parses the scanned link.
                    startActivityForResult(intent, 100);
                }
            }
        };
        this.receiveRecyclerAdapter = new DeviceManagementRecyclerViewAdapter(this, scanClickListener);
        sendView.setAdapter(this.receiveRecyclerAdapter);
        // Set title to header view
        String scanTitle = this.getString(R.string.receive_header_other_scan_title);
        Intrinsics.checkNotNullExpressionValue(scanTitle, "getString(R.string.recei\u2026_header_other_scan_title)");
        headerList = CollectionsKt.listOf(new DeviceManagementInformationBean(scanTitle, R.drawable.receive_devices_sacn, "ReceiveDevicesViewTypeScan"));
        this.receiveRecyclerAdapter.setDataList(headerList);

        this.rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        if (rotateAnimation != null) {
            // A repeat count of 1 makes the animation run once more after its first pass, so each
            // click produces two turns.
            rotateAnimation.setRepeatCount(1);
        }
        FloatingActionButton floatingActionButton = (FloatingActionButton) this.findCachedView(ViewIds.floatButton);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (!isAnimating) {
                    if (rotateAnimation != null) {
                        FloatingActionButton fab = (FloatingActionButton) ReceiveActivity.this.findCachedView(ViewIds.floatButton);
                        fab.startAnimation(rotateAnimation);
                    }
                    // Each accepted click restarts discovery on Dispatchers.Default through
                    // StartDiscoveryTask, with the activity as listener again.
                    BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartDiscoveryTask(null));
                }
            }
        });

        // Discovery begins as soon as the screen is created; results arrive through
        // onServiceResolved and onServiceRemoved.
        netServiceBrowser = new NetServiceBrowser("_symenia._tcp", this);
        netServiceBrowser.startDiscovery(this);
        // The toolbar comes from the inflated layout, so this must follow setContentView.
        this.setSupportActionBar((Toolbar) this.findCachedView(ViewIds.toolbar));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = this.getMenuInflater();
        // The help menu supplies the action_help item handled in onOptionsItemSelected.
        menuInflater.inflate(R.menu.menu_help, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null) {
            // A null item makes checkNotNullParameter throw, so the throw null below it is never
            // reached; the same pattern guards the other callbacks.
            Intrinsics.checkNotNullParameter(item, "item");
            throw null;
        } else {
            int itemId = item.getItemId();
            switch (itemId) {
                // The up arrow closes the screen.
                case android.R.id.home:
                    this.finish();
                    break;
                case R.id.action_help:
                    // The guide page opens in WebViewActivity, with its address built by
                    // UrlBuilder from the /guide/ path and passed in the url extra.
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", UrlBuilder.buildUrl("/guide/"));
                    this.startActivity(intent);
                    break;
            }

            // Both handled items still fall through to the superclass, and its result is returned.
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onServiceResolved(NetServiceBrowser browser, NsdServiceInfo serviceInfo) {
        if (browser == null) {
            Intrinsics.checkNotNullParameter(browser, "browser");
            throw null;
        } else if (serviceInfo == null) {
            Intrinsics.checkNotNullParameter(serviceInfo, "serviceInfo");
            throw null;
        } else {
            // Update services
            services = browser.getSortedServices();

            // Rows are built in the browser's order, one per service, so a row position equals an
            // index into services.
            List list = new ArrayList();
            Iterator serviceIterator = services.iterator();

            while (serviceIterator.hasNext()) {
                NsdServiceInfo service = (NsdServiceInfo) serviceIterator.next();
                // parseEquipment returns null when the service host gives neither a name nor an
                // address; such a row falls back to the laptop icon with an empty model and code.
                TemporaryEquipment equipment = parseEquipment(service);

                // The laptop icon is the default; only the Android and iOS system types switch a
                // row to the phone icon.
                int iconResId = R.drawable.device_management_laptop;
                if (equipment != null && equipment.getSystem_type() == SystemType.Android.getValue()) {
                    iconResId = R.drawable.device_management_phone;
                } else
                if (equipment != null && equipment.getSystem_type() == SystemType.IOS.getValue()) {
                    iconResId = R.drawable.device_management_phone;
                }
                String info = equipment != null && equipment.getModel() != null ? equipment.getModel() : "";
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(info).append(" (");
                info = (equipment != null && equipment.getCode() != null ? equipment.getCode() : "");
                // The label is the model followed by the code in parentheses, for example Pixel
                // (1ABC) for model Pixel and code 1ABC; a null equipment leaves only a space and
                // empty parentheses.
                info = stringBuilder.append(info).append(')').toString();
                DeviceManagementInformationBean bean = new DeviceManagementInformationBean(info, iconResId, "ReceiveDevicesViewTypeDevice");
                list.add(bean);
            }
            // With no services, the discover header takes the place of the device rows, so the
            // list never shows empty and taps on it do nothing.
            if (list.size() == 0) {
                list.clear();
                String discoverTitle = this.getString(R.string.receive_header_device_discover_title);
                Intrinsics.checkNotNullExpressionValue(discoverTitle, "getString(R.string.recei…er_device_discover_title)");
                DeviceManagementInformationBean bean = new DeviceManagementInformationBean(discoverTitle, R.drawable.receive_devices_discover, "ReceiveDevicesViewTypeDiscover");
                list.add(bean);
            }
            // Refresh recycler view
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ServiceFoundUpdate(this, list, null));
            // Share the discovered services with the host resolver
            List<NsdServiceInfo> sortedServices = browser.getSortedServices();
            HostResolver.cachedServices.clear();
            HostResolver.cachedServices.addAll(sortedServices);
        }
    }

    @Override
    public void onServiceRemoved(NetServiceBrowser browser, NsdServiceInfo serviceInfo) {
        if (browser == null) {
            Intrinsics.checkNotNullParameter(browser, "browser");
            throw null;
        } else if (serviceInfo == null) {
            Intrinsics.checkNotNullParameter(serviceInfo, "serviceInfo");
            throw null;
        } else {
            // Update services
            services = browser.getSortedServices();

            List list = new ArrayList();
            Iterator serviceIterator = services.iterator();

            while (serviceIterator.hasNext()) {
                NsdServiceInfo service = (NsdServiceInfo) serviceIterator.next();
                TemporaryEquipment equipment = parseEquipment(service);

                int iconResId = R.drawable.device_management_laptop;
                if (equipment != null && equipment.getSystem_type() == SystemType.Android.getValue()) {
                    iconResId = R.drawable.device_management_phone;
                } else
                if (equipment != null && equipment.getSystem_type() == SystemType.IOS.getValue()) {
                    iconResId = R.drawable.device_management_phone;
                }
                String info = equipment != null && equipment.getModel() != null ? equipment.getModel() : "";
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(info).append(" (");
                info = (equipment != null && equipment.getCode() != null ? equipment.getCode() : "");
                info = stringBuilder.append(info).append(')').toString();
                DeviceManagementInformationBean bean = new DeviceManagementInformationBean(info, iconResId, "ReceiveDevicesViewTypeDevice");
                list.add(bean);
            }
            if (list.size() == 0) {
                list.clear();
                String discoverTitle = this.getString(R.string.receive_header_device_discover_title);
                Intrinsics.checkNotNullExpressionValue(discoverTitle, "getString(R.string.recei…er_device_discover_title)");
                DeviceManagementInformationBean bean = new DeviceManagementInformationBean(discoverTitle, R.drawable.receive_devices_discover, "ReceiveDevicesViewTypeDiscover");
                list.add(bean);
            }

            // Refresh recycler view
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ServiceLostUpdate(this, list, null));
            // The host resolver keeps only the services that are still discovered
            HostResolver.cachedServices.clear();
            // Here the cache is refilled from services, the same list the rows were built from.
            HostResolver.cachedServices.addAll(services);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scan launched with code 100 is handled; every other result only reaches the
        // superclass.
        if (requestCode == 100) {
            // Handle scan result and ignore other results
            if (resultCode == RESULT_OK) {
                // A cancelled scan does nothing. A successful scan without the SCAN_QR_CODE_DATA
                // extra shows the unsupported message.
                String toParseString = data != null ? data.getStringExtra("SCAN_QR_CODE_DATA") : null;
                if (toParseString == null) {
                    String dialogMessage = this.getString(R.string.receive_dialog_connect_unsupported_message);
                    // Toasts are shown directly on the main thread; from any other thread the
                    // message is posted as a ToastRunnable to a Handler on the main looper.
                    if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                        Toast.makeText(this, dialogMessage, Toast.LENGTH_LONG).show();
                    } else {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new ToastRunnable(this, dialogMessage));
                    }
                    return;
                }

                Uri scanUri = Uri.parse(toParseString);
                // Wrong deep-link scheme
                if (scanUri == null || scanUri.getScheme() == null || !Intrinsics.areEqual(scanUri.getScheme(), "octofile") || scanUri.getHost() == null || !Intrinsics.areEqual(scanUri.getHost(), "connect")) {
                    String dialogMessage = this.getString(R.string.receive_dialog_connect_unsupported_message);
                    if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                        Toast.makeText(this, dialogMessage, Toast.LENGTH_LONG).show();
                    } else {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new ToastRunnable(this, dialogMessage));
                    }
                    return;
                }

                // Decode the connection address carried by the scanned link
                String base64String = scanUri.getQueryParameter("d");
                // A missing d parameter leaves encodedData null, which makes Base64.decode throw a
                // runtime exception that the catch below turns into a null url.
                byte[] encodedData = base64String != null ? base64String.getBytes(Charsets.UTF_8) : null;

                Uri url;
                try {
                    // URL_SAFE reads - and _ in place of + and /; input that is not valid Base64
                    // throws IllegalArgumentException, which is also caught below.
                    byte[] originalData = Base64.decode(encodedData, Base64.URL_SAFE | Base64.NO_WRAP);
                    Intrinsics.checkNotNullExpressionValue(originalData, "originalData");
                    url = Uri.parse(new String(originalData, Charsets.UTF_8));
                } catch (RuntimeException e) {
                    // A missing or damaged address makes the link unsupported.
                    url = null;
                }
                // ConnectTask uses only the host and port of this URI and runs on
                // Dispatchers.Default.
                if (url != null) {
                    BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConnectTask(url, null));
                    return;
                }

                // Reached only when decoding failed, because parsing a decoded string always gives
                // a non-null Uri.
                String dialogMessage = this.getString(R.string.receive_dialog_connect_unsupported_message);
                if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                    Toast.makeText(this, dialogMessage, Toast.LENGTH_LONG).show();
                } else {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new ToastRunnable(this, dialogMessage));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only a running discovery is stopped. The flag is cleared first, and the browser itself
        // is passed to stopServiceDiscovery as the discovery listener.
        if (netServiceBrowser.discovering) {
            // Stop the network service discovery
            netServiceBrowser.discovering = false;
            NsdManager nsdManager = netServiceBrowser.nsdManager;
            if (nsdManager != null) {
                nsdManager.stopServiceDiscovery(netServiceBrowser);
            }
        }
    }

    @Override
    public void onTaskLoaded(Task task) {
        // Parse task files from session task
        URL currentUrl = serverSession != null ? serverSession.url : null;
        if (currentUrl != null) {
            // Files are dropped from this list when their names are null or resolve outside the
            // downloads folder.
            List list = new ArrayList();
            if (task != null) {
                Iterable files = task.getFiles();
                if (files != null) {
                    Iterator fileIterator = files.iterator();
                    while (fileIterator.hasNext()) {
                        TaskFile element = (TaskFile) fileIterator.next();

                        // Parse into uri string
                        HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
                        urlBuilder.scheme("http");
                        String host = currentUrl.getHost();
                        Intrinsics.checkNotNullExpressionValue(host, "url.host");
                        urlBuilder.host(host);
                        urlBuilder.port(currentUrl.getPort());
                        urlBuilder.addQueryParameter("fid", element.getFid());
                        String taskPassword = task.getPassword();
                        // A null task password is replaced by an empty value, so the password
                        // parameter is still sent.
                        String password = taskPassword != null ? taskPassword : "";
                        urlBuilder.addQueryParameter("password", password);
                        urlBuilder.addPathSegment("download");
                        urlBuilder.addPathSegment(element.getName());
                        String taskUrl = urlBuilder.build().toString();

                        // Parse target
                        Uri.Builder builder = new Uri.Builder();
                        // Application.downloadsPath must be set before a task loads; if it is null
                        // this throws and stops the whole loop.
                        String downloadPath = Application.downloadsPath;
                        if (downloadPath == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("downloadPath");
                            throw null;
                        }
                        // A file whose decoded name resolves outside downloadsPath, such as ../x,
                        // gets no request; its URL has already been built and is simply discarded.
                        if (!isInsideFolder(downloadPath, element.getName())) {
                            continue;
                        }
                        // appendEncodedPath treats the folder and name as already encoded, so they
                        // are joined as given into the target file URI handed to Fetch.
                        builder.appendEncodedPath(downloadPath);
                        builder.appendEncodedPath(element.getName());
                        Uri downloadedPath = builder.build();
                        Intrinsics.checkNotNullExpressionValue(downloadedPath, "downloadedPath");

                        // Add to list
                        RequestInfo request = new Request(taskUrl, downloadedPath);
                        // Each request is queued at HIGH priority.
                        request.setPriority(Priority.HIGH);
                        list.add(request);
                    }
                }
            }

            // Enqueue downloads
            try {
                // All requests go to the default Fetch instance in one call. The callback receives
                // one pair per request, holding the request and its Error, where NONE means no
                // error.
                Fetch.Impl.getDefaultInstance().enqueue(list, new EnqueueResultCallback() {
                    @Override
                    public void call(Object p1) {
                        List results = (List) p1;
                        if (results == null) {
                            Intrinsics.checkNotNullParameter(results, "list");
                            throw null;
                        }

                        // Stop progress bar
                        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new HideProgressTask(this, null));

                        // Parse download result
                        List existList = new ArrayList();
                        Iterator resultIterator = results.iterator();

                        String info;
                        while (resultIterator.hasNext()) {
                            Object element = resultIterator.next();
                            // Every pair whose error is anything but NONE is collected and named
                            // under the receive_skipped_existing_task message.
                            if (((Pair) element).getSecond() != Error.NONE) {
                                existList.add(element);
                            }
                        }

                        if (existList.size() > 0) {
                            // Skipped existing results
                            info = ReceiveActivity.this.getString(R.string.receive_skipped_existing_task);
                            Intrinsics.checkNotNullExpressionValue(info, "getString(R.string.receive_skipped_existing_task)");
                            resultIterator = existList.iterator();

                            while (resultIterator.hasNext()) {
                                Object it = resultIterator.next();
                                Request request = (Request) ((Pair) it).getFirst();
                                // Each collected entry adds its file name, which is the text after
                                // the last slash of its target path, followed by a comma; targets
                                // /d/a.txt and /d/b.txt make the message end in a.txt,b.txt,
                                info = info + StringsKt.substringAfterLast(request.getFile(), "/", request.getFile()) + ",";
                            }

                        } else {
                            // Show message await tasks
                            info = ReceiveActivity.this.getString(R.string.receive_task_created_successfully);
                        }

                        if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                            Toast.makeText(ReceiveActivity.this, info, Toast.LENGTH_LONG).show();
                        } else {
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(new ToastRunnable(ReceiveActivity.this, info));
                        }

                    }
                });
            } catch (FetchException exception) {
                // A FetchException thrown by enqueue is reported as a toast with its message.
                String it = exception.getMessage();
                if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                    Toast.makeText(ReceiveActivity.this, it, Toast.LENGTH_LONG).show();
                } else {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new ToastRunnable(ReceiveActivity.this, it));
                }
            }
        }
    }

    @Override
    public void onError(String message, Integer errorCode) {
        if (message == null) {
            Intrinsics.checkNotNullParameter(message, "message");
            throw null;
        } else {
            // The message and optional code go to ShowMessageTask on the main dispatcher, because
            // it changes views and may open a dialog.
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ShowMessageTask(errorCode, message, null));
        }
    }

    /**
     * Builds a TemporaryEquipment from a resolved service. It collects the TXT attributes, fills
     * any missing model and code from the service name, derives the system type, then converts the
     * map through Gson JSON. It returns null when the host yields neither a name nor an address.
     */
    public final TemporaryEquipment parseEquipment(NsdServiceInfo service) {
        // The host name is preferred; the numeric address is used only when no name comes back.
        String address = service.getHost().getHostName();
        if (address == null) {
            address = service.getHost().getHostAddress();
        }

        int port = service.getPort();

        LinkedHashMap deviceInfo = new LinkedHashMap();
        Map attributes = service.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes, "service.attributes");

        // Attribute values arrive as bytes and are read as UTF-8; attributes with a null value are
        // left out.
        for (Map.Entry entry : (Set<Map.Entry>) attributes.entrySet()) {
            byte[] valueBytes = (byte[]) entry.getValue();
            if (valueBytes != null) {
                String attributeValue = new String(valueBytes, Charsets.UTF_8);
                try {
                    deviceInfo.put(entry.getKey(), attributeValue);
                } catch (Exception exception) {
                    System.out.println(exception);
                }
            }
        }

        TemporaryEquipment equipment = null;
        if (address != null) {
            String infoString = service.getServiceName();
            Intrinsics.checkNotNullExpressionValue(infoString, "service.serviceName");
            // The sending side names its service "<model>_<code>"
            String[] delimiters = new String[]{"_"};
            // Split the service name into its parts
            List paramInfos = StringsKt.split(infoString, delimiters, false, 0);

            String paramInfo;
            // TXT attributes named model or code take precedence over the parts of the name.
            if (!deviceInfo.containsKey("model")) {
                paramInfo = (String) CollectionsKt.firstOrNull(paramInfos);
                deviceInfo.put("model", paramInfo != null ? paramInfo : "");
            }
            if (!deviceInfo.containsKey("code")) {
                paramInfo = (String) (paramInfos.isEmpty() ? null : paramInfos.get(paramInfos.size() - 1));
                deviceInfo.put("code", paramInfo != null ? paramInfo : "");
            }

            // These defaults stand unless a code string is present, and in that case they are
            // overwritten below.
            deviceInfo.put("system_type", 0);
            deviceInfo.put("system", "unknown");
            int systemType = 0;
            Object code = deviceInfo.get("code");
            Character firstChar = null;
            CharSequence codeText = code instanceof String ? (String) code : null;
            if (codeText != null) {
                // The first character of the code carries the system type
                if (codeText.length() != 0) {
                    firstChar = codeText.charAt(0);
                }

                // Only a leading digit counts: code 1ABC gives system type 1, while code ABC keeps
                // 0. The number is then matched against the SystemType values, and any number
                // without a match maps to unknown.
                if (firstChar != null && Character.isDigit(firstChar)) {
                    systemType = Integer.parseInt(String.valueOf(firstChar));
                }

                deviceInfo.put("system_type", systemType);
                if (systemType == SystemType.IOS.getValue()) {
                    deviceInfo.put("system", "");
                } else if (systemType == SystemType.Android.getValue()) {
                    deviceInfo.put("system", "android");
                } else if (systemType == SystemType.MacOS.getValue()) {
                    deviceInfo.put("system", "");
                } else if (systemType == SystemType.Windows.getValue()) {
                    deviceInfo.put("system", "windows");
                } else if (systemType == SystemType.Html.getValue()) {
                    deviceInfo.put("system", "html");
                } else {
                    deviceInfo.put("system", "unknown");
                }
            }

            // host, port and serviceName overwrite any attributes that use the same keys.
            deviceInfo.put("host", address);
            deviceInfo.put("port", port);
            String serviceName = service.getServiceName();
            Intrinsics.checkNotNullExpressionValue(serviceName, "service.serviceName");
            deviceInfo.put("serviceName", serviceName);

            Gson gson = new Gson();

            // Serializing the map of strings and integers and parsing it back fills the
            // TemporaryEquipment fields whose names match the keys; Gson ignores keys that have no
            // matching field.
            String json = gson.toJson(deviceInfo);
            equipment = gson.fromJson(json, TemporaryEquipment.class);
        }
        return equipment;
    }

    /**
     * URI-decodes both arguments and resolves them canonically, so .. segments and symbolic links
     * are followed, then accepts the name only if the result lies strictly below the folder.
     * Folder /d with name a.txt gives /d/a.txt and true; with name ../x it gives /x and false. A
     * null name, or an IOException while resolving, gives false.
     */
    private static boolean isInsideFolder(String folder, String name) {
        if (name == null) {
            return false;
        }
        try {
            File base = new File(Uri.decode(folder)).getCanonicalFile();
            File target = new File(base, Uri.decode(name)).getCanonicalFile();
            String basePath = base.getPath();
            // Adding the separator stops a sibling such as /d2/f from passing as inside /d.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return target.getPath().startsWith(prefix);
        } catch (IOException exception) {
            return false;
        }
    }

    /**
     * Looks each id up once with findViewById and keeps the result for the life of the activity. A
     * null result is stored too, but because it reads back as null it is looked up again on the
     * next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);

        }
        return view;
    }

    /** A tap on a discovered device: ResolveServiceTask reaches the activity through it. */
    public abstract class ServiceResolveListener implements BaseRecyclerAdapter.OnItemClickListener {
        public final ReceiveActivity activity = ReceiveActivity.this;
    }

    /** The answer to the download requests: HideProgressTask closes the activity through it. */
    public abstract class EnqueueResultCallback implements Func {
        public final ReceiveActivity activity = ReceiveActivity.this;
    }

    /**
     * Runs on the main dispatcher for onError. It hides the progress overlay, opens the password
     * dialog when the code equals verification_failed, and in every case toasts the message.
     */
    @DebugMetadata(c = "", f = "ReceiveActivity.kt", l = {}, m = "invokeSuspend")
    final class ShowMessageTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
        // The receiver scope, assigned in create.
        public CoroutineScope scope;
        final ReceiveActivity activity = ReceiveActivity.this;
        public final Integer errorCode;
        public final String message;

        @Override
        public final Object invokeSuspend(Object result) {
            ResultKt.throwOnFailure(result);
            ConstraintLayout progressContent = (ConstraintLayout) activity.findCachedView(ViewIds.progressContent);
            Intrinsics.checkNotNullExpressionValue(progressContent, "progressContent");
            progressContent.setVisibility(View.GONE);
            // errorCode may be null, so it is compared with verification_failed only after the
            // null check.
            if (errorCode != null && errorCode == WebServerResponseBeanKt.verification_failed) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The view is inflated without a parent because setView attaches it to the dialog.
                View viewInflated = inflater.inflate(R.layout.layout_input_bar, null);
                Intrinsics.checkNotNullExpressionValue(viewInflated, "viewInflated");
                EditText inputText = (EditText) viewInflated.findViewById(ViewIds.inputView);
                Intrinsics.checkNotNullExpressionValue(inputText, "viewInflated.inputView");
                inputText.setHint(activity.getString(R.string.receive_dialog_placeholder));
                // Back presses and outside touches cannot dismiss the dialog. Cancel goes to
                // DismissDialogAction, and submit goes to an InputDialogListener that holds the
                // activity and the inflated view.
                AlertDialog dialog = (new AlertDialog.Builder(activity)).setTitle(R.string.receive_dialog_title).setMessage(R.string.receive_dialog_message).setView(viewInflated).setCancelable(false).setNegativeButton(R.string.receive_dialog_cancel, DismissDialogAction.INSTANCE).setPositiveButton(R.string.receive_dialog_submit, new InputDialogListener(activity, viewInflated)).create();
                dialog.show();
            }

            // This task runs on the main dispatcher, so the direct toast branch is the one taken.
            if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            } else {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new ToastRunnable(activity, message));
            }

            return Unit.INSTANCE;
        }

        @Override
        public final Continuation<Unit> create(Object value, Continuation<?> completion) {
            if (completion == null) {
                Intrinsics.checkNotNullParameter(completion, "completion");
                throw null;
            } else {
                ShowMessageTask task = new ShowMessageTask(errorCode, message, completion);
                task.scope = (CoroutineScope) value;
                return (Continuation<Unit>) (Continuation) task;
            }
        }

        @Override
        public final Object invoke(CoroutineScope p1, Continuation<? super Unit> p2) {
            // invoke creates a task and runs its body at once; the body never suspends, so it
            // finishes within this call.
            return ((ShowMessageTask) (Object) this.create(p1, p2)).invokeSuspend(Unit.INSTANCE);
        }

        ShowMessageTask(Integer errorCode, String message, Continuation completion) {
            // Arity 2 matches Function2, which takes a scope and a continuation.
            super(2, completion);
            this.errorCode = errorCode;
            this.message = message;
        }
    }

    /**
     * Launched from onActivityResult on Dispatchers.Default. It opens a WebServerClient for the
     * scanned host and port and calls fetchTasks with the activity, which implements TaskListener.
     */
    @DebugMetadata(c = "com.symenia.octofile.ui.activity.ReceiveActivity$onActivityResult$1", f = "ReceiveActivity.kt", l = {}, m = "invokeSuspend")
    final class ConnectTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
        public CoroutineScope scope;
        final Uri target;

        @Override
        public final Object invokeSuspend(Object result) {
            try {
                ResultKt.throwOnFailure(result);
                // Only the host and port of the decoded URI are kept; the scheme is forced to http
                // and the file part is empty. A URI without a port gives -1, which URL accepts as
                // the default port.
                URL url = new URL("http", target.getHost(), target.getPort(), "");
                // The client is stored in serverSession before fetchTasks runs, so onTaskLoaded
                // can read its host and port when tasks arrive.
                serverSession = new WebServerClient(url);
                WebServerClient session = serverSession;
                if (session != null) {
                    session.fetchTasks(null, ReceiveActivity.this);
                }
                return Unit.INSTANCE;
            } catch (Throwable thrown) {
                // Anything thrown, including MalformedURLException from the URL constructor,
                // propagates unchanged and fails the coroutine.
                throw sneakyThrow(thrown);
            }
        }

        @Override
        public final Continuation<Unit> create(Object value, Continuation<?> completion) {
            if (completion == null) {
                Intrinsics.checkNotNullParameter(completion, "completion");
                throw null;
            } else {
                ConnectTask task = new ConnectTask(target, completion);
                task.scope = (CoroutineScope) value;
                return (Continuation<Unit>) (Continuation) task;
            }
        }

        @Override
        public final Object invoke(CoroutineScope p1, Continuation<? super Unit> p2) {
            return ((ConnectTask) (Object) this.create(p1, p2)).invokeSuspend(Unit.INSTANCE);
        }

        ConnectTask(Uri target, Continuation completion) {
            super(2, completion);
            this.target = target;
        }

        // Rethrows checked exceptions without declaring them
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Launched from onCreate on Dispatchers.Default. It builds a PurchaseRepository for the
     * current equipment id and, unless that purchase is pro, starts LoadAdTask.
     */
    @DebugMetadata(c = "com.symenia.octofile.ui.activity.ReceiveActivity$onCreate$2", f = "ReceiveActivity.kt", l = {}, m = "invokeSuspend")
    final class PurchaseCheckTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
        public CoroutineScope scope;

        @Override
        public final Object invokeSuspend(Object result) {
            ResultKt.throwOnFailure(result);
            // scope is the receiver set in create; launching in it makes LoadAdTask a child of
            // this coroutine, running on the main dispatcher.
            CoroutineScope currentScope = scope;
            // Ads are only shown to users without a pro purchase
            if (!new PurchaseRepository(ReceiveActivity.this, Equipment.Companion.getCurrent().getId()).purchase.isPro()) {
                BuildersKt.launch(currentScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new LoadAdTask(null));
            }

            return Unit.INSTANCE;
        }

        @Override
        public final Continuation<Unit> create(Object value, Continuation<?> completion) {
            if (completion == null) {
                Intrinsics.checkNotNullParameter(completion, "completion");
                throw null;
            } else {
                PurchaseCheckTask task = new PurchaseCheckTask(completion);
                task.scope = (CoroutineScope) value;
                return (Continuation<Unit>) (Continuation) task;
            }
        }

        @Override
        public final Object invoke(CoroutineScope p1, Continuation<? super Unit> p2) {
            return ((PurchaseCheckTask) (Object) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
        }

        PurchaseCheckTask(Continuation completion) {
            super(2, completion);
        }
    }

    /**
     * Sizes and loads the banner on the main dispatcher, because AdView is a view and is changed
     * here.
     */
    @DebugMetadata(c = "com.symenia.octofile.ui.activity.ReceiveActivity$onCreate$2$1", f = "ReceiveActivity.kt", l = {}, m = "invokeSuspend")
    final class LoadAdTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
        public CoroutineScope scope;

        @Override
        public final Object invokeSuspend(Object result) {
            ResultKt.throwOnFailure(result);
            ReceiveActivity activity = ReceiveActivity.this;
            activity.adView.setAdUnitId("");
            WindowManager windowManager = activity.getWindowManager();
            Intrinsics.checkNotNullExpressionValue(windowManager, "windowManager");
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            float density = metrics.density;
            ConstraintLayout adContainer = (ConstraintLayout) activity.findCachedView(ViewIds.ad_view_container);
            Intrinsics.checkNotNullExpressionValue(adContainer, "ad_view_container");
            float containerWidth = adContainer.getWidth();
            // Fall back to the screen width before the container is laid out
            int adWidth = (int) ((containerWidth == 0.0F ? metrics.widthPixels : containerWidth) / density);
            // The adaptive banner size is computed for the current orientation at that dp width.
            com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
            Intrinsics.checkNotNullExpressionValue(adSize, "AdSize.getCurrentOrienta\u2026nnerAdSize(this, adWidth)");
            activity.adView.setAdSize(adSize);

            AdRequest adRequest = new AdRequest.Builder().build();
            activity.adView.loadAd(adRequest);
            return Unit.INSTANCE;
        }

        @Override
        public final Continuation<Unit> create(Object value, Continuation<?> completion) {
            if (completion == null) {
                Intrinsics.checkNotNullParameter(completion, "completion");
                throw null;
            } else {
                LoadAdTask task = new LoadAdTask(completion);
                task.scope = (CoroutineScope) value;
                return (Continuation<Unit>) (Continuation) task;
            }
        }

        @Override
        public final Object invoke(CoroutineScope p1, Continuation<? super Unit> p2) {
            return ((LoadAdTask) (Object) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
        }

        LoadAdTask(Continuation completion) {
            super(2, completion);
        }
    }

    /**
     * Launched from the floating-button click on Dispatchers.Default; it calls startDiscovery
     * again with the activity as listener.
     */
    @DebugMetadata(c = "com.symenia.octofile.ui.activity.ReceiveActivity$onCreate$5$1", f = "ReceiveActivity.kt", l = {}, m = "invokeSuspend")
    final class StartDiscoveryTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
        public CoroutineScope scope;
        private final ReceiveActivity activity = ReceiveActivity.this;

        @Override
        public final Object invokeSuspend(Object result) {
            ResultKt.throwOnFailure(result);
            activity.netServiceBrowser.startDiscovery(activity);
            return Unit.INSTANCE;
        }

        @Override
        public final Continuation<Unit> create(Object value, Continuation<?> completion) {
            if (completion == null) {
                Intrinsics.checkNotNullParameter(completion, "completion");
                throw null;
            } else {
                StartDiscoveryTask task = new StartDiscoveryTask(completion);
                task.scope = (CoroutineScope) value;
                return (Continuation<Unit>) (Continuation) task;
            }
        }

        @Override
        public final Object invoke(CoroutineScope p1, Continuation<? super Unit> p2) {
            return ((StartDiscoveryTask) (Object) this.create(p1, p2)).invokeSuspend(Unit.INSTANCE);
        }

        StartDiscoveryTask(Continuation completion) {
            super(2, completion);
        }
    }
}
