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
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.symenia.octofile.R
import com.symenia.octofile.service.model.Device
import com.symenia.octofile.service.model.ResponseCode
import com.symenia.octofile.service.model.SendData
import com.symenia.octofile.service.model.WebServerResponse
import com.octofile.app.analytics.Tracker
import com.octofile.app.core.AppCore
import com.octofile.app.server.RequestHandler
import fi.iki.elonen.NanoHTTPD.IHTTPSession
import fi.iki.elonen.NanoHTTPD.Response
import fi.iki.elonen.NanoHTTPD.newFixedLengthResponse
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileInputStream

class BindDeviceActivity : AppCompatActivity(), RequestHandler {

    val handler = Handler()
    val adRefreshTask = object : Runnable {
        override fun run() {
            val adRequest = AdRequest.Builder().build()
            this@BindDeviceActivity.findViewById<AdView>(R.id.adView).adListener = BindDeviceRetryAdListener()
            this@BindDeviceActivity.findViewById<AdView>(R.id.adView).loadAd(adRequest)
        }
    }


    override fun isAllowedRoute(session: IHTTPSession): Boolean {
        if (session.uri.contains("bind")) return true
        if (session.uri.contains("task")) return true
        if (session.uri.contains("getFiles")) return true
        if (session.uri.contains("download")) return true
        return false
    }

    override fun serveRouteData(session: IHTTPSession): Any? {
        if (session.uri.contains("bind")) return Device.getCurrentDevice()
        if (session.uri.contains("task")) return AppCore.task()
        if (session.uri.contains("getFiles"))  {
            val filesMap = ArrayList<Map<String, String>>()
            for (shareFile in SendData.files) {
                val fid = shareFile.id
                var name = if (shareFile.path != null) File(shareFile.path).name else ""
                if (shareFile.uri != null) {
                    val returnCursor = contentResolver.query(shareFile.uri, null, null, null, null, null)
                    if (returnCursor != null && returnCursor.moveToFirst()){
                        name = returnCursor.getString(returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                        returnCursor.close()
                    }
                }
                val some = mapOf("fid" to fid, "name" to name)
                filesMap.add(some)
            }
            return filesMap
        }
        return null
    }

    fun serveFileDownload(session: IHTTPSession): Response? {
        if (session.uri.contains("download")) {
            for (shareFile in SendData.files) {
                val fid = shareFile.id
                val requestFid = session.parms["fid"]
                if (requestFid != null && fid == requestFid) {
                    if (shareFile.path != null) {
                        val file = File(shareFile.path)
                        if (file.exists()) {
                            val extension = MimeTypeMap.getFileExtensionFromUrl(shareFile.path)
                            val mimeType = (if (extension != null) MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) else null) ?: "image/jpeg"
                            val fis = FileInputStream(file)
                            return newFixedLengthResponse(Response.Status.OK, mimeType, fis, file.length())
                        }
                    }

                    if (shareFile.uri != null) {
                        var mimeType = "image/jpeg"
                        if (shareFile.uri.scheme == ContentResolver.SCHEME_CONTENT) {
                            val cr = contentResolver
                            mimeType = cr.getType(shareFile.uri) ?: "image/jpeg"
                        } else {
                            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(shareFile.uri.path)
                            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase()) ?: "image/jpeg"
                        }
                        val stream = contentResolver.openInputStream(shareFile.uri)
                        if (stream != null) {
                            var lengthStream = contentResolver.openFileDescriptor(shareFile.uri, "r")?.statSize ?: -1
                            return newFixedLengthResponse(Response.Status.OK, mimeType, stream, lengthStream)
                        }
                        return null
                    }
                }
            }
        }
        return null
    }

    override fun serve(session: IHTTPSession): Response? {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val usePassword = prefs.getBoolean("preference_use_password", false)
        val password = prefs.getString("preference_password", null)

        if (usePassword && (!password.isNullOrEmpty())) {
            val requestPassword = session.parms["password"]
            if (requestPassword != null &&  requestPassword == password) {
                return serveFileDownload(session)
            } else {
                val errorResponse = WebServerResponse.fail
                errorResponse.code = ResponseCode.invalidPassword.code
                errorResponse.message = "Invalid Password"
                val response = newFixedLengthResponse(errorResponse.toJson())
                response.mimeType = "application/json"
                return response
            }
        }
        return serveFileDownload(session)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_device)
        Device.buildDevice(this)
        handler.postDelayed(adRefreshTask, 60000)

        Tracker.logScreen(this::class.java.toString(), null)

        // SEND DEVICE DISCOVERY
        val device = Device.getCurrentDevice()
        val pairingCode = "2" + AppCore.pairingCode()
        val serviceName = "${device.model}_${pairingCode}"
        val serviceAttrs = mapOf(
            "uuid" to device.id,
            "name" to device.name,
            "model" to device.model,
            "code" to pairingCode
        )
        try {
            AppCore.server().requestHandler = this
            if (!AppCore.server().isAlive) {
                AppCore.server().start()
                GlobalScope.launch {
                    AppCore.discovery().register(
                        this@BindDeviceActivity,
                        serviceName,
                        "_octofile._tcp.",
                        "local.",
                        AppCore.server().listeningPort,
                        serviceAttrs
                    )
                }
            }
        } catch (e: Exception) {
            println(e)
        }
        println("SendAnywhere ${AppCore.server()}")

        // Get Host
        val wm = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        val ipAddress = wm.connectionInfo.ipAddress
        val addr = String.format(
                    "%d.%d.%d.%d",
                    ipAddress and 0xff,
                    ipAddress shr 8 and 0xff,
                    ipAddress shr 16 and 0xff,
                    ipAddress shr 24 and 0xff
        )
        println("address: $addr:${AppCore.server().listeningPort}")

        val nsdServiceInfo = AppCore.discovery().serviceInfo
        var address: String = addr
        if (nsdServiceInfo != null && nsdServiceInfo.host != null) {
            address = nsdServiceInfo.host.toString()
        }

        this@BindDeviceActivity.findViewById<TextView>(R.id.code_text_view).text = "$pairingCode"
        val compressSchema = "http://$address:${AppCore.server().listeningPort}"
        val uriSchema = "octofile://connect?d=${Base64.encode(compressSchema.toByteArray(), Base64.DEFAULT).toString(Charsets.UTF_8).replace("\n", "")}"
        val qrBitmap: Bitmap? = try {
            val codeWriter = QRCodeWriter()
            val hints = HashMap<EncodeHintType, Any>()
            hints[EncodeHintType.CHARACTER_SET] = "utf-8"
            hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
            hints[EncodeHintType.MARGIN] = 1
            val bitMatrix = codeWriter.encode(uriSchema, BarcodeFormat.QR_CODE, 180, 180, hints)
            val pixels = IntArray(180 * 180)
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
        this@BindDeviceActivity.findViewById<TextView>(R.id.tips_text_view).text = String.format(resources.getString(R.string.send_bind_tips), pairingCode)

        supportActionBar?.title = resources.getString(R.string.title_bind_device)


        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000")
        val adRequest = AdRequest.Builder().build()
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
        this.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        this@BindDeviceActivity.findViewById<AdView>(R.id.adView)?.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        this@BindDeviceActivity.findViewById<AdView>(R.id.adView)?.destroy()
        handler.removeCallbacks(adRefreshTask)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when {
            keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN -> {
                val builder = AlertDialog.Builder(this)
                builder.setMessage(String.format(resources.getString(R.string.alert_close_message), SendData.files.size))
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
