/*
 * Runs the main screen of a file-sharing app: a list of pickers that add files to the shared
 * AppState send selection, a navigation list, and a downloads list fed by the default Fetch
 * instance. Picked URIs go through sendFiles into AppState. AppState's listener callbacks redraw
 * the send preview, and on commit and completion they load and show an interstitial ad when the
 * purchase is not pro. Connect links, from the launch intent or the onReceiveURL callback, are
 * decoded into a WebServerClient, and its task list becomes Fetch download requests kept inside
 * the downloads folder. onCreate registers the AppState, Fetch, broadcast and service hooks that
 * onDestroy releases, and the companion exposes the shared download list and some members to Java
 * helpers.
 */
package com.symenia.octofile.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Base64
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.applovin.sdk.AppLovinSdk
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.gson.Gson
import com.symenia.octofile.Application
import com.symenia.octofile.R
import com.symenia.octofile.adapter.DownloadingMultiSelectRecyclerViewAdapter
import com.symenia.octofile.adapter.HomeNavigationAdapter
import com.symenia.octofile.adapter.HomeToolsRecyclerViewAdapter
import com.symenia.octofile.adapter.viewholder.HomeToolsViewHolder
import com.symenia.octofile.bean.HomeItemBean
import com.symenia.octofile.bean.NavigationItemBean
import com.symenia.octofile.bean.NavigationItemInformationBean
import com.symenia.octofile.bean.OFUUID
import com.symenia.octofile.bean.SendFileBean
import com.symenia.octofile.bean.ServiceMessageContentBean
import com.symenia.octofile.bean.Task
import com.symenia.octofile.bean.WebServerResponseBeanKt
import com.symenia.octofile.bean.database.Equipment
import com.symenia.octofile.service.ClipboardAccessService
import com.symenia.octofile.widget.recyclerview.BaseRecyclerAdapter
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request

import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.layout_input_bar.view.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.io.File
import java.io.IOException
import java.net.URL

import listeners.ClickListener
import com.symenia.octofile.util.AppHelpers
import okhttp3.HttpUrl
import app.UrlBuilder
import app.discovery.CommandListener
import app.discovery.PurchaseRepository
import app.discovery.ServiceCommandReceiver
import app.discovery.TaskListener
import app.discovery.WebServerClient
import org.symenia.octofile.state.AppState
import org.symenia.octofile.state.AppStateListener
import app.util.ToastRunnable
import app.util.SendFileEvent
import app.media.save.ClipboardShareLoader
import app.media.save.CompletedItemClickListener
import app.media.save.DismissDialogListener2
import app.media.save.DownloadEventListener
import app.media.save.InitViewDownloadsCoroutine
import app.media.save.InputConfirmListener
import app.media.save.NavigationItemClickListener
import app.media.save.OpenDownloadClickListener

/**
 * Acts as the home item click listener, the AppState listener, and the receiver of server task
 * results and service commands; onCreate wires each role by passing this.
 */
class MainActivity : AppCompatActivity(), BaseRecyclerAdapter.OnItemClickListener<HomeToolsViewHolder>,
    AppStateListener, TaskListener, CommandListener {
    // region Class Variable
    companion object {
        /**
         * Lives in the companion, so every MainActivity instance shares it and it outlives a
         * recreated activity; onCreate hides the placeholder when the list is non-empty and hands
         * it to the downloading adapter.
         */
        @JvmField
        var downloadList: MutableList<Download> = mutableListOf()

        /**
         * Lets Java helpers reach the private adapter; because the adapter is lateinit, calling
         * this before onCreate has run throws UninitializedPropertyAccessException.
         */
        @JvmStatic
        fun getDownloadingAdapter(activity: MainActivity) = activity.downloadingRecyclerViewAdapter

        /**
         * Posts to the UI thread, so background callers may use it; the private method it calls
         * must run on the main thread.
         */
        @JvmStatic
        fun showNoFileDialog(activity: MainActivity) = activity.runOnUiThread { activity.showNoFileDialog() }

        /**
         * A null list adds nothing, as in sendFiles.
         */
        @JvmStatic
        fun forwardSendFiles(activity: MainActivity, uris: List<Uri>?) = activity.sendFiles(uris)
    }
    /**
     * Created in onCreate with multi-select off and backed by downloadList.
     */
    private lateinit var downloadingRecyclerViewAdapter: DownloadingMultiSelectRecyclerViewAdapter
    /**
     * onCommit loads it only when the purchase is not pro, and onCompleted shows it only if
     * loading has finished by then.
     */
    private lateinit var mInterstitialAd: InterstitialAd
    /**
     * Replaced each time a connect link is handled; onTaskLoaded reads its url to build download
     * addresses and returns early while it is null.
     */
    @JvmField
    var shareSession: WebServerClient? = null

    /**
     * Receives the "ClipboardAccessServiceActionReceived" broadcasts
     * and passes them on to this activity.
     *
     * @see [ServiceCommandReceiver]
     */
    private val clipboardReceiver = ServiceCommandReceiver()
    /**
     * The same object is added to the default Fetch instance in onCreate and removed in onDestroy,
     * so it must stay a single instance.
     */
    private val downloadEventListener = DownloadEventListener(this)
    /**
     * Stays null until the bind made in onCreate connects.
     */
    private var clipboardService: ClipboardAccessService? = null
    /**
     * Set to false when the service connection drops unexpectedly.
     */
    private var isServiceBound = false
    // endregion

    // region ServiceConnection
    /**
     * The ServiceConnection to bind a service,
     * using two methods: onServiceConnected, onServiceDisconnected.
     */
    private val clipboardServiceConnection = object : ServiceConnection {
        /**
         * A Service has connected to the binding, called by the system.
         *
         * @param className The Name of the connected service.
         *
         * @param service   The Binder of the Service that has been communicated.
         */
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            // Connected to the Service, cast the IBinder and get the ClipboardService instance.
            val binder = service as ClipboardAccessService.LocalBinder
            // The cast assumes the bound service returns its LocalBinder; a binder of any other
            // type throws ClassCastException.
            clipboardService = binder.getService()
        }

        /**
         * A Service has disconnected from the binding, called when the connection
         * of one service is abnormally broken, such as the process that hosts the service
         * is killed. This method is not called when unbinding.
         *
         * @param className The Name of the connected service.
         */
        override fun onServiceDisconnected(className: ComponentName?) {
            isServiceBound = false
        }
    }
    // endregion

    // region Home
    // region Home - View Adapter
    private lateinit var homeRecyclerViewAdapter: HomeToolsRecyclerViewAdapter
    //endregion

    // region Home - Home Item
    private val homeItems = mutableListOf<HomeItemBean>()
    //endregion

    private lateinit var homeNavigationAdapter: HomeNavigationAdapter
    /**
     * Public for Java helpers; it is filled once in onCreate from navItems and given to
     * homeNavigationAdapter.
     */
    @JvmField
    val navigationItems = mutableListOf<NavigationItemBean>()
    // endregion

    // region onCreate
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_main)

        super.onCreate(savedInstanceState)

        // region Layout Initialization
        setSupportActionBar(toolbar)

        // Both ad SDKs are started before the interstitial is created and before onCommit can
        // request an ad.
        MobileAds.initialize(this) { }
        AppLovinSdk.initializeSdk(this)

        // Created here so the lateinit is set before any AppState callback can use it, because
        // AppState.shared.listener is only assigned later in onCreate.
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "YOUR_AD_UNIT_ID"
        // endregion

        // region Home Page Initialization
        homeItems.add(
            HomeItemBean(
                getString(R.string.home_picker_type_photo),
                R.drawable.home_icon_photo,
                1
            )
        )
        homeItems.add(
            HomeItemBean(
                getString(R.string.home_picker_type_video),
                R.drawable.home_icon_video,
                2
            )
        )
        homeItems.add(
            HomeItemBean(
                getString(R.string.home_picker_type_audio),
                R.drawable.home_icon_audio,
                3
            )
        )
        homeItems.add(
            HomeItemBean(
                getString(R.string.home_picker_type_folder),
                R.drawable.home_icon_file,
                4
            )
        )
        homeItems.add(
            HomeItemBean(
                getString(R.string.home_picker_type_clipboard),
                R.drawable.home_icon_clipboard,
                6
            )
        )
        homeItems.add(
            HomeItemBean(
                getString(R.string.home_picker_type_application),
                R.drawable.home_icon_apk,
                7
            )
        )

        toolRecyclerView.layoutManager = LinearLayoutManager(this)

        homeRecyclerViewAdapter = HomeToolsRecyclerViewAdapter(this, this)
        toolRecyclerView.adapter = homeRecyclerViewAdapter
        // The third HomeItemBean argument is the tag onItemClick switches on: 1 to 3 for images,
        // video or audio, 4 for any file, 6 for the clipboard and 7 for the app list. onItemClick
        // reads the tag by position in homeItems, so this order must match the adapter's rows.
        homeRecyclerViewAdapter.setDataList(homeItems)

        moreImageView.setOnClickListener(OpenDownloadClickListener(this, this))
        // endregion

        // region Navigation Page Initialization
        val navListener = NavigationItemClickListener<Any>(this)
        homeNavigationAdapter = HomeNavigationAdapter(this, navListener)
        mNavigationRecyclerView.layoutManager = LinearLayoutManager(this)
        mNavigationRecyclerView.adapter = homeNavigationAdapter
        val navItems = mutableListOf<NavigationItemBean>()
        // Entries built with one argument carry no information bean; entries built with three
        // carry a title and icon, and their second argument is an id that does not follow display
        // order (2, 3, 4, 11, 12, then 6 to 10).
        navItems.add(NavigationItemBean(1))
        navItems.add(NavigationItemBean(2))
        // Only the pro entry passes true and a detail text to its information bean.
        navItems.add(
            NavigationItemBean(
                0,
                0,
                NavigationItemInformationBean(
                    getString(R.string.more_item_pro),
                    R.drawable.nav_icon,
                    true,
                    getString(R.string.more_item_pro_detail)
                )
            )
        )
        navItems.add(NavigationItemBean(2))
        navItems.add(
            NavigationItemBean(
                0,
                2,
                NavigationItemInformationBean(
                    getString(R.string.more_item_device_information),
                    R.drawable.nav_devic_info
                )
            )
        )
        navItems.add(
            NavigationItemBean(
                0,
                3,
                NavigationItemInformationBean(
                    getString(R.string.more_item_devices),
                    R.drawable.nav_common_equipment
                )
            )
        )
        navItems.add(NavigationItemBean(2))
        navItems.add(
            NavigationItemBean(
                0,
                4,
                NavigationItemInformationBean(
                    getString(R.string.more_item_feedback),
                    R.drawable.nav_feedback
                )
            )
        )
        navItems.add(
            NavigationItemBean(
                0,
                11,
                NavigationItemInformationBean(
                    getString(R.string.more_item_contact_us),
                    R.drawable.nav_contact_us
                )
            )
        )
        navItems.add(
            NavigationItemBean(
                0,
                12,
                NavigationItemInformationBean(
                    getString(R.string.more_item_rate_us),
                    R.drawable.nav_rate_us
                )
            )
        )
        navItems.add(
            NavigationItemBean(
                0,
                6,
                NavigationItemInformationBean(getString(R.string.more_item_help), R.drawable.nav_help)
            )
        )
        navItems.add(
            NavigationItemBean(
                0,
                7,
                NavigationItemInformationBean(getString(R.string.more_item_about), R.drawable.nav_about_us)
            )
        )
        navItems.add(
            NavigationItemBean(
                0,
                8,
                NavigationItemInformationBean(getString(R.string.more_item_share), R.drawable.nav_share)
            )
        )
        navItems.add(NavigationItemBean(2))
        navItems.add(
            NavigationItemBean(
                0,
                9,
                NavigationItemInformationBean(getString(R.string.title_settings), R.drawable.nav_setting)
            )
        )

        navItems.add(
            NavigationItemBean(
                0,
                10,
                NavigationItemInformationBean(
                    getString(R.string.more_item_privacy_policy),
                    R.drawable.nav_privacy_policy
                )
            )
        )

        // navItems is copied into the public navigationItems, and that is the list the adapter
        // receives.
        navigationItems.addAll(navItems)
        homeNavigationAdapter.setDataList(navigationItems)
        // endregion

        // region Download Page Initialization
        if (downloadList.size > 0) {
            val submitDownloadId = downloadList.map { it.id }
            // The loader gets the listed ids and runs in GlobalScope, which ties it to no
            // lifecycle of this activity.
            GlobalScope.launch(block = InitViewDownloadsCoroutine(this, submitDownloadId, null) as suspend CoroutineScope.() -> Unit)
            downloadPlaceholder.visibility = View.GONE
            downloadPlaceholderText.visibility = View.GONE
        } else {
            // With no downloads yet, the placeholder image and text show instead.
            downloadPlaceholder.visibility = View.VISIBLE
            downloadPlaceholderText.visibility = View.VISIBLE
        }
        downloadRecyclerView.layoutManager = LinearLayoutManager(this)

        val cListener = CompletedItemClickListener<Any>(this, this)
        downloadingRecyclerViewAdapter = DownloadingMultiSelectRecyclerViewAdapter(this, cListener, null)
        // Multi-select starts off; completed items are handled by CompletedItemClickListener.
        downloadingRecyclerViewAdapter.multiSelectEnabled = false
        downloadingRecyclerViewAdapter.setDataList(downloadList)
        downloadRecyclerView.adapter = downloadingRecyclerViewAdapter

        // From here, AppState changes reach onChanged, onCommit and onCompleted; onDestroy clears
        // this only if no newer instance has taken over.
        AppState.shared.listener = this
        // Each file event adds its single file to AppState as a one-item list.
        SendFileEvent.sendFileListener = SendFileEvent.SendFileListener { AppState.shared.add(listOf(it)) }
        // endregion

        // region Listener Initialization
        toolbar.setNavigationOnClickListener(ClickListener(0, this))
        // The four views (toolbar navigation, preview close, float button, preview area) each get
        // a ClickListener with its own index from 0 to 3.
        previewCloseButton.setOnClickListener(ClickListener(1, this))
        floatButton.setOnClickListener(ClickListener(2, this))
        previewConstraintLayout.setOnClickListener(ClickListener(3, this))

        // The default Fetch instance needs a configuration before it can be used.
        if (Fetch.getDefaultFetchConfiguration() == null) {
            Application.initFetch(applicationContext)
        }

        /**
         * Register a [DownloadEventListener] to listen to the download events.
         */
        Fetch.getDefaultInstance().addListener(downloadEventListener)
        // endregion

        handleIntent(intent)

        // region CLIPBOARD_ACCESS START
        /**
         * Register [clipboardReceiver] ([ServiceCommandReceiver]), a broadcast receiver
         * that passes the received broadcasts on to this activity.
         *
         * @see [clipboardReceiver]
         */
        val filter = IntentFilter()
        // Only broadcasts with this exact action reach clipboardReceiver.
        filter.addAction("ClipboardAccessServiceActionReceived")
        // Only senders holding the app's signature permission (its own clipboard service) reach it.
        registerReceiver(clipboardReceiver, filter, "$packageName.permission.CLIPBOARD_RECEIVED", null)
        // The listener is set after registration, and onDestroy clears it before unregistering.
        clipboardReceiver.listener = this

        /**
         * Bind the [ClipboardAccessService] in current activity.
         */
        bindService(
            Intent(this, ClipboardAccessService::class.java),
            clipboardServiceConnection,
            Context.BIND_AUTO_CREATE
        )
        // CLIPBOARD_ACCESS END
    }
    // endregion

    override fun onChanged(appState: AppState?) {
        // Any AppState change redraws the send preview.
        updateSendPreview()
    }

    /**
     * Cancelling leaves the preview as it is.
     */
    override fun onCancelled(appState: AppState?) {
    }

    override fun onCommit(appState: AppState?) {
        // Both the purchase lookup and the ad load run on the main dispatcher.
        GlobalScope.launch(Dispatchers.Main) {
            // Built for the current equipment id; its purchase decides whether an ad is loaded.
            val conn = PurchaseRepository(this@MainActivity, Equipment.current.id)
            if (!conn.purchase.isPro) {
                launch(Dispatchers.Main) {
                    val caches = AdRequest.Builder().build()
                    // Loaded at commit so that onCompleted, which comes later, can show it at
                    // once.
                    mInterstitialAd.loadAd(caches)
                }
            }
        }
    }

    override fun onCompleted(appState: AppState?) {
        GlobalScope.launch(Dispatchers.Main) {
            // If loading has not finished, nothing is shown and the transfer ends without an ad.
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            }
        }
    }

    private fun updateSendPreview() {
        // Sizes are read on GlobalScope's default dispatcher, which keeps descriptor opens and
        // disk stats off the main thread.
        GlobalScope.launch {
            val sizes = AppState.shared.files.map { b ->
                var size = 0.toLong()
                // content: URIs are measured through an opened descriptor's statSize; any other
                // scheme is treated as a file path.
                if (b.uri.scheme == ContentResolver.SCHEME_CONTENT) {
                    try {
                        val pd = contentResolver.openFileDescriptor(b.uri, "r")
                        if (pd != null) {
                            size = pd.statSize
                            // The descriptor is closed right after its size is read.
                            pd.close()
                        }
                    } catch (e: Exception) {
                        // An unreadable file counts as 0 bytes.
                    }
                } else {
                    val path = b.uri.path
                    if (path != null) {
                        val file = File(path)
                        // A missing file adds 0 to the total.
                        if (file.exists()) {
                            size = file.length()
                        }
                    }
                }
                return@map size
            }
            // Example: files of 1,024 and 2,048 bytes sum to 3,072, which sizeWithOneDecimal
            // formats for the preview.
            var size: Long = 0
            for (s in sizes) {
                size += s
            }
            // The text view is only touched back on the main dispatcher.
            launch(Dispatchers.Main) {
                previewSizeTextView.text = AppHelpers.sizeWithOneDecimal(size)
            }
        }
        // This part runs at once on the calling thread, so the count text can change before the
        // size sum finishes.
        previewMessageTextView.text = String.format(
            getString(R.string.home_preview_message),
            AppState.shared.count
        )
        try {
            // A non-empty selection shows the preview and the send icon; an empty one hides the
            // preview and shows the receive icon.
            if (AppState.shared.count > 0) {
                previewConstraintLayout.visibility = ViewGroup.VISIBLE
                Glide.with(this).load(R.drawable.home_send_preview).into(floatButton)
            } else {
                previewConstraintLayout.visibility = ViewGroup.GONE
                Glide.with(this).load(R.drawable.home_receive_files).into(floatButton)
            }
        } catch (exception: Exception) {
            println(exception)
        }
    }

    /**
     * Shows text sent from another device in a dialog titled with the sender, and copies it only
     * when the user taps copy.
     */
    override fun onContentReceived(context: Context?, from: String, content: String) {
        try {
            // The dialog attaches to whichever activity is current, or to this one if there is
            // none.
            val activity = Application.instance.currentActivity ?: this
            val title = String.format(getString(R.string.send_devices_quick_copy_dialog_title), from)
            // Only the shown text is cut: a 200-character content displays its first 120
            // characters plus an ellipsis, while copy still copies all 200.
            val message = if (content.length > 120) {
                content.substring(0, 120) + "..."
            } else {
                content
            }
            // Not cancelable, so the user must choose cancel or copy.
            val dialog = androidx.appcompat.app.AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(R.string.send_devices_quick_copy_dialog_cancel, DismissDialogListener)
                .setPositiveButton(R.string.send_devices_quick_copy_dialog_copy, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        (activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.apply {
                            // Copies the full content as plain text, then confirms with a toast.
                            setPrimaryClip(
                                ClipData.newPlainText(
                                    "text label",
                                    content
                                )
                            )
                            val copied = getString(R.string.send_devices_quick_copy_dialog_copied)
                            // A Toast needs a Looper thread, so off the main thread it is posted
                            // to the main looper through ToastRunnable.
                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                Toast.makeText(activity, copied, Toast.LENGTH_LONG).show()
                            } else {
                                Handler(Looper.getMainLooper()).post(ToastRunnable(activity, copied))
                            }
                        }
                        dialog.dismiss()
                    }
                }).create()
            dialog.show()
        } catch (e: Exception) {
            // Any failure while building or showing the dialog is printed and the content is
            // dropped.
            println(e)
        }
    }

    override fun onReceiveURL(context: Context?, from: String, url: String) {
        val linkUri = Uri.parse(url)
        if (linkUri != null && linkUri.scheme == "octofile") {
            if (linkUri != null && linkUri.host == "connect") {
                // A link without its address, or with a damaged one, is ignored.
                val base64: String = linkUri.getQueryParameter("d") ?: return
                // Base64.decode throws IllegalArgumentException on bad input, which ends handling
                // here.
                val base64ToUri = try {
                    Uri.parse(
                        String(
                            Base64.decode(
                                base64.toByteArray(charset = Charsets.UTF_8),
                                Base64.URL_SAFE or Base64.NO_WRAP
                            )
                        )
                    )
                } catch (e: IllegalArgumentException) {
                    return
                }
                if (base64ToUri != null) {
                    GlobalScope.launch {
                        val serverUrl = URL("http", base64ToUri.host, base64ToUri.port, "")
                        // The new client replaces any earlier session before its tasks are
                        // requested; results come back to this activity, as in onTaskLoaded.
                        shareSession = WebServerClient(serverUrl)
                        shareSession?.fetchTasks(null, this@MainActivity)
                    }
                }
            }
        }
    }

    /**
     * On verification_failed the receive dialog opens, and the message is shown as a toast in
     * every case.
     */
    override fun onError(message: String, code: Int?) {
        GlobalScope.launch(Dispatchers.Main) {
            if (code == WebServerResponseBeanKt.verification_failed) {
                showReceiveDialog()
            }
            val activity = this@MainActivity
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
            } else {
                Handler(Looper.getMainLooper()).post(ToastRunnable(activity, message))
            }
        }
    }

    private fun showReceiveDialog() {
        // The input bar is inflated without a parent because the dialog takes it through setView.
        val viewInflated = View.inflate(this, R.layout.layout_input_bar, null)
        viewInflated.inputView.hint = getString(R.string.receive_dialog_placeholder)
        // Not cancelable; submit passes the inflated view, with its input field, to
        // InputConfirmListener.
        AlertDialog.Builder(this)
            .setTitle(R.string.receive_dialog_title)
            .setMessage(R.string.receive_dialog_message)
            .setView(viewInflated)
            .setCancelable(false)
            .setNegativeButton(R.string.receive_dialog_cancel, DismissDialogListener2.INSTANCE)
            .setPositiveButton(R.string.receive_dialog_submit, InputConfirmListener(this, viewInflated))
            .create()
            .show()
    }

    /**
     * Turns a loaded task into one Fetch request per file, and returns without downloading when
     * there is no session.
     */
    override fun onTaskLoaded(task: Task?) {
        val url: URL = shareSession?.url ?: return
        val requests: MutableList<Request> = mutableListOf()
        // A null task or null file list leaves requests empty, and the empty list is still
        // enqueued.
        task?.files?.forEach {
            val b = HttpUrl.Builder()
            b.scheme("http")
            b.host(url.host)
            b.port(url.port)
            b.addQueryParameter("fid", it.fid)
            // A task without a password sends an empty password value.
            b.addQueryParameter("password", task.password ?: "")
            b.addPathSegment("download")
            b.addPathSegment(it.name)
            val downloadUrl = b.build().toString()
            // The target uses the server-given name under the downloads path, so the name is
            // checked before any request is made.
            val fileUri = Uri.Builder().appendEncodedPath(Application.downloadsPath).appendEncodedPath(it.name).build()
            // A name that resolves outside the downloads folder, such as ../x, is skipped while
            // the other files still download.
            if (!isInsideDownloadFolder(fileUri)) {
                return@forEach
            }
            val request = Request(
                downloadUrl,
                fileUri
            )
            // Every task file gets high priority.
            request.priority = Priority.HIGH
            requests.add(request)
        }
        /**
         * Enqueue the new requests in the default [Fetch] instance.
         */
        Fetch.getDefaultInstance().enqueue(requests, null)
    }

    /** The view with the given id, for the Java helpers that update this screen. */
    fun findCachedView(id: Int): View? = findViewById(id)

    /**
     * Both paths are resolved with canonicalFile, so .. segments and symbolic links are followed
     * before the paths are compared.
     */
    private fun isInsideDownloadFolder(fileUri: Uri): Boolean {
        val basePath = Uri.Builder().appendEncodedPath(Application.downloadsPath).build().path ?: ""
        val filePath = fileUri.path ?: return false
        return try {
            val base = File(basePath).canonicalFile
            val target = File(filePath).canonicalFile
            val prefix = if (base.path.endsWith(File.separator)) base.path else base.path + File.separator
            target.path.startsWith(prefix)
        } catch (e: IOException) {
            // A path that cannot be resolved is rejected.
            false
        }
    }

    override fun onResume() {
        super.onResume()

        // Redraws the preview when the screen returns from a picker or another activity, since the
        // selection may have changed meanwhile.
        updateSendPreview()
    }

    override fun onBackPressed() {
        // Back first clears a pending selection and redraws the preview; only a back press with
        // nothing selected leaves the screen.
        if (AppState.shared.files.size > 0) {
            AppState.shared.clear()
            updateSendPreview()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Shares a plain-text message from UrlBuilder through the system chooser.
            R.id.home_nav_share -> {
                val sendIntent = Intent(Intent.ACTION_SEND)
                sendIntent.type = "text/plain"
                sendIntent.putExtra(Intent.EXTRA_TEXT, UrlBuilder.shareMessage())
                startActivity(Intent.createChooser(sendIntent, getString(R.string.share_to_title)))
            }
            R.id.home_nav_help -> {
                // Opens the guide page in WebViewActivity, passed in the url extra.
                val intent = Intent(this@MainActivity, WebViewActivity::class.java)
                intent.putExtra("url", UrlBuilder.buildUrl("/guide/"))
                startActivity(intent)
            }
        }
        // Both handled items still return the superclass result.
        return super.onOptionsItemSelected(item)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Links that arrive while this instance already exists take the same path as the launch
        // intent.
        handleIntent(intent)
    }

    override fun onDestroy() {
        // region CLIPBOARD_ACCESS START
        /**
         * When the activity is destroyed, the listener and receiver is no longer needed,
         * unregister the receiver [clipboardReceiver], unbind the service [clipboardServiceConnection].
         */
        clipboardReceiver.listener = null
        // Must pair with the registerReceiver in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(clipboardReceiver)
        unbindService(clipboardServiceConnection)
        // CLIPBOARD_ACCESS END
        Fetch.getDefaultInstance().removeListener(downloadEventListener)
        // A newer MainActivity may already have set itself as the listener in its own onCreate, so
        // only this instance's own registration is cleared.
        if (AppState.shared.listener === this) {
            AppState.shared.listener = null
        }

        super.onDestroy()
    }

    override fun onItemClick(holder: HomeToolsViewHolder?, position: Int) {
        // The tag is read by adapter position from homeItems, which the adapter shows in the same
        // order.
        val tag = homeItems[position].tag
        when (tag) {
            6 -> {
                /**
                 * Clipboard is tag 6: share the clip if the clipboard has one,
                 * otherwise tell the user that there is nothing to send.
                 *
                 * @see [ClipboardManager.hasPrimaryClip]
                 */
                (getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.let {
                    it.run {
                        // Only the presence of a clip is checked here; ClipboardShareLoader
                        // receives the manager and this activity and runs in GlobalScope.
                        if (this.hasPrimaryClip()) {
                            GlobalScope.launch(block = ClipboardShareLoader(this, null, this@MainActivity) as suspend CoroutineScope.() -> Unit)
                        } else {
                            showNoFileDialog()
                        }
                    }
                }
            }
            7 -> {
                val intent = Intent(this, ApplicationListActivity::class.java)
                // Request code 1001 marks the application list screen.
                startActivityForResult(intent, 1001)
            }
            // No home item has tag 5, so this branch is reached only if such an item is added.
            5 -> {
            }
            else -> {
                val intent = Intent()
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.action = Intent.ACTION_OPEN_DOCUMENT
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                // Tags 1 to 3 limit the document picker to images, video or audio; tag 4 and any
                // other tag allow every type. Multiple selection is allowed, and request 1000 is
                // read back in onActivityResult.
                when (tag) {
                    1 -> intent.type = "image/*"
                    2 -> intent.type = "video/*"
                    3 -> intent.type = "audio/*"
                    else -> intent.type = "*/*"
                }
                startActivityForResult(intent, 1000)
            }
        }
    }

    private fun handleIntent(intent: Intent?) {
        if (intent != null) {
            // Only intents carrying both message and content extras are handled; the content extra
            // is JSON for ServiceMessageContentBean, and only its url is used.
            if (intent.hasExtra("message") && intent.hasExtra("content")) {
                val message: String? = intent.getStringExtra("content")
                if (message != null) {
                    val messageContent = Gson().fromJson(message, ServiceMessageContentBean::class.java)
                    val linkUri = Uri.parse(messageContent.url)
                    if (linkUri != null && linkUri.scheme == "octofile") {
                        if (linkUri != null && linkUri.host == "connect") {
                            // A link without its address, or with a damaged one, is ignored.
                            val base64: String = linkUri.getQueryParameter("d") ?: return
                            val base64ToUri = try {
                                Uri.parse(
                                    String(
                                        Base64.decode(
                                            base64.toByteArray(charset = Charsets.UTF_8),
                                            Base64.URL_SAFE or Base64.NO_WRAP
                                        )
                                    )
                                )
                            } catch (e: IllegalArgumentException) {
                                return
                            }
                            if (base64ToUri != null) {
                                GlobalScope.launch {
                                    val url = URL("http", base64ToUri.host, base64ToUri.port, "")
                                    shareSession = WebServerClient(url)
                                    shareSession?.fetchTasks(null, this@MainActivity)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Tells the user there is nothing to send; its only button closes the dialog.
     */
    private fun showNoFileDialog() {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle(R.string.home_preview_dialog_no_file_message)
            .setNegativeButton(R.string.home_preview_dialog_done, DismissAlertListener)
        val noFileDialog = builder.create()
        noFileDialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from request 1000 is handled, so a cancelled pick or missing
        // data adds nothing.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // AppHelpers.sharedUris extracts the picked URIs from the result intent.
            val urls = if (data != null) AppHelpers.sharedUris(data) else null
            if (urls != null) {
                sendFiles(urls)
            }
        }
    }

    private fun sendFiles(uris: List<Uri>?) {
        if (uris != null) {
            // Each URI is paired with a freshly generated OFUUID id.
            AppState.shared.add(uris.map { SendFileBean(it, OFUUID.getUUID()) })
        }
    }

    /**
     * Shared stateless handler that only closes the dialog; the quick-copy cancel button uses it.
     */
    object DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Same behaviour, used by the no-file dialog.
     */
    object DismissAlertListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
