/*
 * Process-wide startup for the app. onCreate publishes the Application and its context in static
 * fields, records the first external documents and downloads directories, sets the analytics user
 * id, then launches StartupJob on GlobalScope for the rest. StartupJob resolves the locale and
 * shares it with UrlBuilder, PushApi and ServiceConfig, posts an open event, enables FCM and hands
 * the instance-id task to FcmTokenListener, configures Fetch, starts both NSD browsers and opens
 * the Room database behind ClipboardSender. As NetServiceListener for both browsers, the class
 * copies resolved services into HostResolver.cachedServices, the resolver the OkHttp client in
 * initFetch uses for DNS.
 */
package com.symenia.octofile;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;
import android.os.Environment;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.common.core.ActivityTracker;
import app.UrlBuilder;
import app.discovery.ClipboardSender;
import app.discovery.HostResolver;
import app.discovery.NetServiceBrowser;
import app.discovery.NetServiceListener;
import app.discovery.PushApi;
import app.discovery.ResultPrinter;
import app.discovery.ServiceConfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.symenia.octofile.bean.database.Equipment;
import com.symenia.octofile.dao.base.MyDB;

import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import java.io.File;
import java.net.Proxy;
import java.util.Locale;

import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2okhttp.OkHttpDownloader;

import org.json.JSONObject;

import com.github.kittinunf.fuel.Fuel;
import com.github.kittinunf.fuel.core.Request;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.OkHttpClient;


final public class Application extends android.app.Application implements NetServiceListener {
    public static Application instance;
    /**
     * Assigned in onCreate and read through getContext, which throws instead of returning null.
     */
    public static Context appContext;
    /**
     * Only set when getExternalFilesDirs returns a non-null first entry; otherwise it stays null
     * and getDocumentsPath throws.
     */
    public static String documentsPath;
    /**
     * Set the same way as documentsPath but has no checking getter, so readers can see null.
     */
    public static String downloadsPath;
    /**
     * Assigned inside StartupJob on a background thread, so a getLocale call made early in startup
     * can hit the uninitialized-property exception.
     */
    public static Locale locale;

    /**
     * Returns appContext or throws UninitializedPropertyAccessException naming context; the throw
     * null after it is never reached because that Intrinsics call always throws.
     */
    public static final Context getContext() {
        Context context = appContext;
        if (context != null) {
            return context;
        }
        Intrinsics.throwUninitializedPropertyAccessException("context");
        throw null;
    }

    /**
     * Same pattern for documentsPath, so it fails whenever onCreate found no documents directory.
     */
    public static final String getDocumentsPath() {
        String path = documentsPath;
        if (path != null) {
            return path;
        }
        Intrinsics.throwUninitializedPropertyAccessException("documentsPath");
        throw null;
    }

    /**
     * Same pattern for locale, which exists only once StartupJob has finished its locale step.
     */
    public static final Locale getLocale() {
        Locale current = locale;
        if (current != null) {
            return current;
        }
        Intrinsics.throwUninitializedPropertyAccessException("locale");
        throw null;
    }

    // Sets up the global Fetch download configuration once, backed by an OkHttp client without proxy.
    public static final void initFetch(Context context) {
        // A configuration is built and installed only while Fetch reports none, so a second call,
        // such as the one from StartupJob, leaves the first configuration in place.
        if (Fetch.Impl.getDefaultFetchConfiguration() == null) {
            // NO_PROXY makes download connections go direct, bypassing any system proxy.
            // HostResolver.instance is handed to the client builder. It is the same resolver whose
            // cachedServices the discovery callbacks fill.
            OkHttpClient client = new OkHttpClient.Builder().proxy(Proxy.NO_PROXY).dns(HostResolver.instance).build();
            // One download at a time, no global network restriction, logging switched off.
            FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(context.getApplicationContext())
                    .setNamespace("LibGlobalFetchLib").setDownloadConcurrentLimit(1)
                    .setHttpDownloader(new OkHttpDownloader(client)).setGlobalNetworkType(NetworkType.GLOBAL_OFF)
                    .enableLogging(false).build();
            // This only sets the configuration for Fetch's default instance; no download starts
            // here.
            Fetch.Impl.setDefaultInstanceConfiguration(fetchConfiguration);
        }
    }

    public Activity currentActivity;

    /**
     * Browses the public service type with this Application as listener; discovery begins only
     * when StartupJob calls startDiscovery.
     */
    public final NetServiceBrowser publicBrowser = new NetServiceBrowser("_symenia._tcp", this);
    /**
     * Shares the same listener, so onServiceResolved merges results from both browsers into one
     * cache.
     */
    public final NetServiceBrowser privateBrowser = new NetServiceBrowser("_symenia_private._tcp", this);

    @Override
    public void onServiceResolved(NetServiceBrowser browser, NsdServiceInfo serviceInfo) {
        // A null browser or serviceInfo is rejected through checkNotNullParameter before the loop
        // runs.
        if (browser == null) {
            Intrinsics.checkNotNullParameter(browser, "browser");
            throw null;
        }
        if (serviceInfo == null) {
            Intrinsics.checkNotNullParameter(serviceInfo, "serviceInfo");
            throw null;
        }
        // Re-scans the browser's whole sorted list rather than adding only serviceInfo, so
        // services from earlier callbacks are also picked up; the contains check keeps an entry
        // from being added twice.
        try {
            for (NsdServiceInfo info : browser.getSortedServices()) {
                if (!HostResolver.cachedServices.contains(info)) {
                    HostResolver.cachedServices.add(info);
                }
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, and services added before the failure stay in
            // the cache.
            System.out.println(e);
        }
    }

    @Override
    public void onServiceRemoved(NetServiceBrowser browser, NsdServiceInfo serviceInfo) {
        if (browser == null) {
            Intrinsics.checkNotNullParameter(browser, "browser");
            throw null;
        }
        if (serviceInfo == null) {
            Intrinsics.checkNotNullParameter(serviceInfo, "serviceInfo");
            throw null;
        }
    }

    @Override public void onCreate() {
        super.onCreate();
        // Registered first, so the tracker sees every activity created after startup.
        registerActivityLifecycleCallbacks(new ActivityTracker(this));
        instance = this;
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        appContext = applicationContext;
        // A null first entry, returned when that storage is unavailable, leaves documentsPath
        // unassigned.
        File[] externalFilesDirs = getExternalFilesDirs(Environment.DIRECTORY_DOCUMENTS);
        Intrinsics.checkNotNullExpressionValue(externalFilesDirs, "getExternalFilesDirs(Env…ment.DIRECTORY_DOCUMENTS)");
        File documentsDir = ArraysKt.firstOrNull(externalFilesDirs);
        if (documentsDir != null) {
            String path = documentsDir.getPath();
            Intrinsics.checkNotNullExpressionValue(path, "it.path");
            documentsPath = path;
        }
        // Same rule for downloads: a null first entry leaves downloadsPath null.
        File[] downloadsDirs = getExternalFilesDirs(Environment.DIRECTORY_DOWNLOADS);
        Intrinsics.checkNotNullExpressionValue(downloadsDirs, "getExternalFilesDirs(Env…ment.DIRECTORY_DOWNLOADS)");
        File downloadsDir = ArraysKt.firstOrNull(downloadsDirs);
        if (downloadsDir != null) {
            String path2 = downloadsDir.getPath();
            Intrinsics.checkNotNullExpressionValue(path2, "it.path");
            downloadsPath = path2;
        }
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
        // The device id is read on the main thread and becomes the analytics user id just before
        // the background job is launched.
        String id = Equipment.Companion.getCurrent().getId();

        // Background startup work: locale setup, start event, FCM registration, downloads, service discovery and database.
        @DebugMetadata(c = "com.symenia.octofile.Application$onCreate$3", f = "Application.kt", l = {}, m = "invokeSuspend")
        final class StartupJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            public CoroutineScope scope;

            @Override
            public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                if (completion == null) {
                    Intrinsics.checkNotNullParameter(completion, "completion");
                    throw null;
                }
                StartupJob job = new StartupJob(completion);
                job.scope = (CoroutineScope) value;
                return (Continuation<Unit>) (Continuation) job;
            }

            @Override
            public final Object invokeSuspend(Object result) {
                // The body has no suspension points, so the whole sequence runs in one pass on the
                // thread the job was dispatched to.
                try {
                    // Rethrows only if resumed with a failure; a normal start passes Unit.
                    ResultKt.throwOnFailure(result);
                    Context context = Application.this;
                    if (context == null) {
                        throw null;
                    }
                    Locale locale;
                    // From API 24 the first configured locale is used, with Locale.US when it is
                    // null; older releases read the single configuration locale.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Resources resources = context.getResources();
                        Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
                        Configuration configuration = resources.getConfiguration();
                        Intrinsics.checkNotNullExpressionValue(configuration, "context.resources.configuration");
                        locale = configuration.getLocales().get(0);
                        if (locale == null) {
                            locale = Locale.US;
                        }
                    } else {
                        Resources resources = context.getResources();
                        Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
                        locale = resources.getConfiguration().locale;
                    }
                    // Fallback for the pre-24 branch, so Application.locale is never assigned
                    // null.
                    if (locale == null) {
                        locale = Locale.US;
                        Intrinsics.checkNotNullExpressionValue(locale, "Locale.US");
                    }
                    Application.locale = locale;
                    // languagePath is reset before the check so each run starts from the empty
                    // prefix; a case-sensitive substring match then picks /zh. For example,
                    // language zh gives /zh and en leaves the prefix empty.
                    UrlBuilder.languagePath = "";
                    String language = Application.getLocale().getLanguage();
                    Intrinsics.checkNotNullExpressionValue(language, "locale.language");
                    if (StringsKt.contains(language, "zh", false)) {
                        UrlBuilder.languagePath = "/zh";
                    }
                    // PushApi and ServiceConfig get the same locale, and both the open event and
                    // the token registration read it from ServiceConfig.
                    PushApi pushApi = PushApi.instance;
                    Locale pushLocale = Application.getLocale();
                    if (pushLocale == null) {
                        Intrinsics.checkNotNullParameter(pushLocale, "<set-?>");
                        throw null;
                    }
                    pushApi.locale = pushLocale;
                    ServiceConfig config = ServiceConfig.INSTANCE;
                    Locale configLocale = Application.getLocale();
                    if (configLocale == null) {
                        Intrinsics.checkNotNullParameter(configLocale, "<set-?>");
                        throw null;
                    }
                    config.locale = configLocale;
                    ServiceConfig api = ServiceConfig.INSTANCE;
                    if (api == null) {
                        throw null;
                    }
                    String eventKey;
                    // The stored flag selects the event key: the first run writes it and sends
                    // first_open, and later runs send session_start. apply writes asynchronously,
                    // so the key reflects the value read here.
                    if (!ServiceConfig.preferences.getBoolean("AppServiceOpenedKey", false)) {
                        SharedPreferences.Editor editor = ServiceConfig.preferences.edit();
                        if (editor != null) {
                            SharedPreferences.Editor updatedEditor = editor.putBoolean("AppServiceOpenedKey", true);
                            if (updatedEditor != null) {
                                updatedEditor.apply();
                            }
                        }
                        eventKey = "first_open";
                    } else {
                        eventKey = "session_start";
                    }
                    Equipment current = Equipment.Companion.getCurrent();
                    String languageCode = api.locale.getLanguage();
                    String localeName = api.locale.toString();
                    Intrinsics.checkNotNullExpressionValue(localeName, "locale.toString()");
                    String systemVersion = Build.VERSION.RELEASE;
                    // Payload: device identity from Equipment, fixed version, build and package
                    // strings, the ServiceConfig locale and the chosen key.
                    JSONObject object = new JSONObject();
                    object.put("uuid", current.getId());
                    object.put("name", current.getName());
                    object.put("version", "2.3.0");
                    object.put("build", "819");
                    object.put("package", "com.symenia.octofile");
                    object.put("model", current.getModel());
                    object.put("platform", current.getSystem());
                    object.put("locale", localeName);
                    object.put("language", languageCode);
                    object.put("system_version", systemVersion);
                    object.put("mode", "release");
                    object.put("key", eventKey);
                    object.put("page", "");
                    String body = object.toString();
                    Intrinsics.checkNotNullExpressionValue(body, "jsonObject.toString()");
                    // Sent as a UTF-8 JSON body to the URL ServiceConfig builds for event, with
                    // the response handed to ResultPrinter.
                    String url = api.buildUrl("event");
                    Request request = Fuel.INSTANCE.post(url, null).body(body, Charsets.UTF_8);
                    System.out.println(request);
                    request.response(ResultPrinter.INSTANCE);
                    FirebaseMessaging messaging;
                    synchronized (FirebaseMessaging.class) {
                        messaging = FirebaseMessaging.getInstance();
                    }
                    Intrinsics.checkNotNullExpressionValue(messaging, "FirebaseMessaging.getInstance()");
                    // "auto_init" = true is stored in the "com.google.firebase.messaging" preferences.
                    messaging.setAutoInitEnabled(true);
                    FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
                    Intrinsics.checkNotNullExpressionValue(instanceId, "getInstance()");
                    // The task completes later; FcmTokenListener then runs on the main thread and
                    // starts token registration.
                    Task<InstanceIdResult> tokenTask = instanceId.getInstanceId();
                    FcmTokenListener tokenListener = FcmTokenListener.INSTANCE;
                    tokenTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, tokenListener);
                    Context applicationContext = Application.this.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
                    // If Fetch already has a default configuration, this call changes nothing.
                    Application.initFetch(applicationContext);
                    // Both browsers share one try block, so an exception from the public browser
                    // also skips the private one; the error is printed and startup continues.
                    try {
                        Application.this.publicBrowser.startDiscovery(Application.this);
                        Application.this.privateBrowser.startDiscovery(Application.this);
                    } catch (Exception exception) {
                        System.out.println(exception);
                    }
                    ClipboardSender manager = ClipboardSender.INSTANCE;
                    Context databaseContext = Application.this;
                    if (databaseContext == null) {
                        Intrinsics.checkNotNullParameter(databaseContext, "context");
                        throw null;
                    }
                    // The database is built once per process, when ClipboardSender has no
                    // equipmentSource yet. allowMainThreadQueries permits DAO calls on the main
                    // thread, and fallbackToDestructiveMigration recreates the tables when the
                    // schema version changes without a migration.
                    if (manager.equipmentSource == null) {
                        RoomDatabase database = Room.databaseBuilder(databaseContext.getApplicationContext(), MyDB.class,
                                "com.symenia.octofile.db").allowMainThreadQueries().fallbackToDestructiveMigration()
                                .build();
                        Intrinsics.checkNotNullExpressionValue(database, "Room.databaseBuilder(\n  …\n                .build()");
                        manager.equipmentSource = ((MyDB) database).getDao();
                    }
                    // The bound devices' browser is started on every run, including when the DAO
                    // already existed.
                    manager.discoveryBrowser.startDiscovery(databaseContext);
                    return Unit.INSTANCE;
                } catch (Throwable thrown) {
                    // Any throwable, checked or not, propagates unchanged and fails the coroutine.
                    throw sneakyThrow(thrown);
                }
            }

            public StartupJob(Continuation completion) {
                super(2, completion);
            }

            @Override
            public final Object invoke(CoroutineScope value, Continuation<? super Unit> completion) {
                return ((StartupJob) (Object) create(value, completion)).invokeSuspend(Unit.INSTANCE);
            }

            // Rethrows checked exceptions without declaring them.
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // The unchecked cast to T lets a checked exception be thrown without a throws
                // clause; the RuntimeException return type is never produced.
                throw (T) thrown;
            }
        }

        analytics.setUserId(id);
        // An empty context on GlobalScope means the default background dispatcher, so onCreate
        // returns without waiting for the startup work.
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartupJob(null));
    }
}
