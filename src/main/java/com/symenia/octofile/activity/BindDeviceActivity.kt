/*
 * Runs the pairing screen and answers HTTP requests from peers. onCreate builds the device record
 * and makes sure the web server kept in SharedState exists and runs with this activity as its
 * resolver. It registers that server through ServiceRegistrar under a name that carries the
 * pairing code, then shows the code and a QR code of the server's address. For each request the
 * server uses matches to filter routes, then resolve: the password check in serve and the file
 * stream from serveFileDownload come first, and serveRouteData supplies JSON otherwise. onDestroy
 * stops the server, unregisters the service and finishes the binding session.
 */
package com.symenia.octofile.activity

import android.app.AlertDialog
import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.provider.OpenableColumns
import android.util.Base64
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.common.core.bind.BindingSession
import app.discovery.ServiceEntry
import app.discovery.ServiceRegistrar
import app.discovery.ServiceResolver
import app.media.save.SharedState
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.google.firebase.analytics.FirebaseAnalytics
import com.symenia.octofile.R
import com.symenia.octofile.bean.WebServerResponseBean
import com.symenia.octofile.bean.WebServerResponseBeanKt
import com.symenia.octofile.service.model.Device
import com.symenia.octofile.service.model.SendDataItem
import fi.iki.elonen.NanoHTTPD.IHTTPSession
import fi.iki.elonen.NanoHTTPD.Response
import fi.iki.elonen.NanoHTTPD.newFixedLengthResponse
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileInputStream
import org.symenia.octofile.state.AppState

class BindDeviceActivity : AppCompatActivity(), ServiceResolver {

    val handler = Handler()
    /**
     * Posted only once, 60 seconds after onCreate, to reload the banner with the retry listener.
     * onDestroy removes it so it cannot run against a destroyed activity.
     */
    val adRefreshTask = object : Runnable {
        override fun run() {
            val adRequest = AdRequest.Builder().build()
            this@BindDeviceActivity.findViewById<AdView>(R.id.adView).adListener = BindDeviceRetryAdListener()
            this@BindDeviceActivity.findViewById<AdView>(R.id.adView).loadAd(adRequest)
        }
    }


    override fun matches(entry: ServiceEntry, session: IHTTPSession) = isAllowedRoute(session)

    /** A download, or 1001 for a wrong password; else the route's data as JSON. */
    override fun resolve(entry: ServiceEntry, session: IHTTPSession): Response? {
        val response = serve(session)
        // A null from serve on a download route means no shared file matched or its stream could
        // not be opened. That null is passed on instead of being wrapped as a success body.
        if (response != null || (session.uri + "/").startsWith("/download/")) return response
        return newFixedLengthResponse(WebServerResponseBean(WebServerResponseBeanKt.success, "success", serveRouteData(session)).toJson()).apply { mimeType = "application/json" }
    }

    /**
     * Appending "/" before the prefix test matches both the bare route and its subpaths: "/bind"
     * and "/bind/x" pass, but "/binder" does not.
     */
    fun isAllowedRoute(session: IHTTPSession): Boolean {
        if ((session.uri + "/").startsWith("/bind/")) return true
        if ((session.uri + "/").startsWith("/task/")) return true
        if ((session.uri + "/").startsWith("/getFiles/")) return true
        if ((session.uri + "/").startsWith("/download/")) return true
        return false
    }

    fun serveRouteData(session: IHTTPSession): Any? {
        if ((session.uri + "/").startsWith("/bind/")) return Device.currentDevice
        if ((session.uri + "/").startsWith("/task/")) return AppState.shared.id
        if ((session.uri + "/").startsWith("/getFiles/"))  {
            val filesMap = ArrayList<Map<String, String>>()
            // Each shared file becomes one {fid, name} map, in AppState order.
            for (shareFile in AppState.shared.files.map { SendDataItem(it.id, null, it.uri) }) {
                val fid = shareFile.id
                // The name starts as the last segment of the path, or empty with no path. It is
                // replaced by the provider's display name when the URI query returns a row.
                var name = if (shareFile.path != null) File(shareFile.path).name else ""
                if (shareFile.uri != null) {
                    contentResolver.query(shareFile.uri, null, null, null, null, null)?.use { returnCursor ->
                        if (returnCursor.moveToFirst()) {
                            name = returnCursor.getString(returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                        }
                    }
                }
                val some = mapOf("fid" to fid, "name" to name)
                filesMap.add(some)
            }
            return filesMap
        }
        return null
    }

    /**
     * Streams the first shared file whose id equals the fid parameter. It returns null for other
     * routes, for a missing or unmatched fid, or when the URI cannot be opened.
     */
    fun serveFileDownload(session: IHTTPSession): Response? {
        if ((session.uri + "/").startsWith("/download/")) {
            for (shareFile in AppState.shared.files.map { SendDataItem(it.id, null, it.uri) }) {
                val fid = shareFile.id
                val requestFid = session.parms["fid"]
                if (requestFid != null && fid == requestFid) {
                    // A path that exists on disk takes priority over the URI. If the file at the
                    // path is gone, control falls through to the URI branch.
                    if (shareFile.path != null) {
                        val file = File(shareFile.path)
                        if (file.exists()) {
                            val extension = MimeTypeMap.getFileExtensionFromUrl(shareFile.path)
                            // Falls back to image/jpeg when the path has no extension or the
                            // extension is unknown.
                            val mimeType = (if (extension != null) MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) else null) ?: "image/jpeg"
                            val fis = FileInputStream(file)
                            return newFixedLengthResponse(Response.Status.OK, mimeType, fis, file.length())
                        }
                    }

                    if (shareFile.uri != null) {
                        var mimeType = "image/jpeg"
                        // A content: URI asks the resolver for its type. Other schemes guess from
                        // the extension of the URI path, lowercased so "PHOTO.JPG" maps the same
                        // as "photo.jpg".
                        if (shareFile.uri.scheme == ContentResolver.SCHEME_CONTENT) {
                            val cr = contentResolver
                            mimeType = cr.getType(shareFile.uri) ?: "image/jpeg"
                        } else {
                            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(shareFile.uri.path)
                            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.lowercase()) ?: "image/jpeg"
                        }
                        val stream = contentResolver.openInputStream(shareFile.uri)
                        if (stream != null) {
                            // The length is the descriptor's statSize, or -1 when no descriptor
                            // opens. The stream is not closed here; it is handed to the response.
                            var lengthStream = contentResolver.openFileDescriptor(shareFile.uri, "r")?.use { it.statSize } ?: -1
                            return newFixedLengthResponse(Response.Status.OK, mimeType, stream, lengthStream)
                        }
                        // A matching fid whose stream is null ends the search with null instead of
                        // trying later entries.
                        return null
                    }
                }
            }
        }
        return null
    }

    /**
     * Runs for every allowed route, not only downloads. When the password preference is on and a
     * non-empty password is stored, the request's password parameter must equal it exactly;
     * otherwise a verification_failed JSON body is returned.
     */
    fun serve(session: IHTTPSession): Response? {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val usePassword = prefs.getBoolean("preference_use_password", false)
        val password = prefs.getString("preference_password", null)

        if (usePassword && (!password.isNullOrEmpty())) {
            val requestPassword = session.parms["password"]
            if (requestPassword != null &&  requestPassword == password) {
                // A correct password still yields null on non-download routes, which lets resolve
                // build the route data.
                return serveFileDownload(session)
            } else {
                val response = newFixedLengthResponse(WebServerResponseBean(WebServerResponseBeanKt.verification_failed, "Invalid Password", null).toJson())
                response.mimeType = "application/json"
                return response
            }
        }
        return serveFileDownload(session)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_device)
        // Must run before Device.currentDevice is read below.
        Device.buildDevice(this)
        handler.postDelayed(adRefreshTask, 60000)

        FirebaseAnalytics.getInstance(this).logEvent(this::class.java.toString(), null)

        // SEND DEVICE DISCOVERY
        val device = Device.currentDevice
        // A session code "1234" becomes "21234". That value is shown on screen, sent in the "code"
        // attribute and used in the service name "<model>_21234".
        val pairingCode = "2" + BindingSession.current.code
        val serviceName = "${device.model}_${pairingCode}"
        val serviceAttrs = mapOf(
            "uuid" to device.id,
            "name" to device.name,
            "model" to device.model,
            "code" to pairingCode
        )
        // The server lives in SharedState and is reused while present. The resolver is set to this
        // activity every time so requests reach the current instance.
        if (SharedState.webServer == null) SharedState.webServer = ServiceEntry(15315)
        try {
            SharedState.webServer.requestResolver = this
            // Start and registration happen only when the server is not already running.
            // Registration runs in a coroutine after start, so listeningPort is read from a
            // started server.
            if (!SharedState.webServer.isAlive) {
                SharedState.webServer.start()
                GlobalScope.launch {
                    SharedState.registrar = ServiceRegistrar(
                        serviceName,
                        "_octofile._tcp.",
                        SharedState.webServer.listeningPort,
                        serviceAttrs
                    )
                    SharedState.registrar.register(this@BindDeviceActivity)
                }
            }
        } catch (e: Exception) {
            // Any failure in starting the server or launching registration is printed, and setup
            // continues.
            println(e)
        }
        println("SendAnywhere ${SharedState.webServer}")

        // Get Host
        val wm = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        val ipAddress = wm.connectionInfo.ipAddress
        // WifiManager packs the IPv4 address with the first octet in the low byte, so 0x0101A8C0
        // prints as 192.168.1.1.
        val addr = String.format(
                    "%d.%d.%d.%d",
                    ipAddress and 0xff,
                    ipAddress shr 8 and 0xff,
                    ipAddress shr 16 and 0xff,
                    ipAddress shr 24 and 0xff
        )
        println("address: $addr:${SharedState.webServer.listeningPort}")

        var address: String = addr

        this@BindDeviceActivity.findViewById<TextView>(R.id.code_text_view).text = "$pairingCode"
        val compressSchema = "http://$address:${SharedState.webServer.listeningPort}"
        // The d parameter is the Base64 of the server's http URL. Base64.DEFAULT inserts line
        // breaks, which are stripped to keep the URI on one line.
        val uriSchema = "octofile://connect?d=${Base64.encode(compressSchema.toByteArray(), Base64.DEFAULT).toString(Charsets.UTF_8).replace("\n", "")}"
        val qrBitmap: Bitmap? = try {
            val codeWriter = QRCodeWriter()
            val hints = HashMap<EncodeHintType, Any>()
            hints[EncodeHintType.CHARACTER_SET] = "utf-8"
            hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
            hints[EncodeHintType.MARGIN] = 1
            val bitMatrix = codeWriter.encode(uriSchema, BarcodeFormat.QR_CODE, 180, 180, hints)
            val pixels = IntArray(180 * 180)
            // Copies the 180×180 matrix row by row into ARGB pixels, with set bits black. A
            // WriterException gives a null bitmap instead.
            for (y in 0 until 180) {
                val offset = y * 180
                for (x in 0 until 180) {
                    pixels[offset + x] = if (bitMatrix.get(x, y))  Color.BLACK else Color.WHITE
                }
            }
            val bitmap = Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, 180, 0, 0, 180, 180)
            bitmap
        } catch (e: WriterException) {
            e.printStackTrace()
            null
        }

        this@BindDeviceActivity.findViewById<ImageView>(R.id.qrcode_image_view).setImageBitmap(qrBitmap)
        // The tips string is a format template that receives the pairing code.
        this@BindDeviceActivity.findViewById<TextView>(R.id.tips_text_view).text = String.format(resources.getString(R.string.send_bind_tips), pairingCode)

        supportActionBar?.title = resources.getString(R.string.title_bind_device)


        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000")
        val adRequest = AdRequest.Builder().build()
        // The first load uses BindDeviceAdListener; the delayed refresh task later attaches
        // BindDeviceRetryAdListener.
        this@BindDeviceActivity.findViewById<AdView>(R.id.adView).adListener = BindDeviceAdListener()
        this@BindDeviceActivity.findViewById<AdView>(R.id.adView).loadAd(adRequest)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_bind_device, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_help -> {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("url", "https://help.example/octofile/")
                startActivity(intent)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, so the screen stays on only while this activity is in the
        // foreground and the code stays visible for scanning.
        this.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        this@BindDeviceActivity.findViewById<AdView>(R.id.adView)?.resume()
    }

    /**
     * Clears both SharedState slots after stopping the server and unregistering, so the next
     * onCreate creates and registers a fresh server. Removing the callback keeps the ad refresh
     * from firing afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        this@BindDeviceActivity.findViewById<AdView>(R.id.adView)?.destroy()
        handler.removeCallbacks(adRefreshTask)
        SharedState.webServer?.stop()
        SharedState.webServer = null
        SharedState.registrar?.unregister()
        SharedState.registrar = null
        BindingSession.current.finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when {
            // Back shows a non-cancelable confirmation that includes AppState.shared.count. Only
            // Yes finishes the activity, and onDestroy then stops serving; returning true consumes
            // the key.
            keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN -> {
                val builder = AlertDialog.Builder(this)
                builder.setMessage(String.format(resources.getString(R.string.alert_close_message), AppState.shared.count))
                builder.setCancelable(false)
                builder.setNegativeButton(resources.getString(R.string.alert_button_no)) { dialog, _ -> dialog.dismiss() }
                builder.setPositiveButton(resources.getString(R.string.alert_button_yes)) { _, _ -> finish() }
                builder.create().show()
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }
}
