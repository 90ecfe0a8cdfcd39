/*
 * Test-harness activity that serves files over an embedded HTTP server and advertises and
 * discovers that server as a network service. ButtonClickListener replaces or drives the server,
 * advertiser and browser fields from button clicks. As the server's resolver, matches accepts the
 * /bind, /getFiles and /download prefixes, and resolve either streams a file through serve or
 * wraps handleRequest's result in a JSON success bean. The shared files list, whose entries use
 * the keys id and path, is read by both /getFiles and /download. onDestroy stops the server and
 * unregisters the advertiser.
 */
package com.symenia.octofile.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.nsd.NsdServiceInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.discovery.NetServiceBrowser
import app.discovery.NetServiceListener
import app.discovery.ServiceEntry
import app.discovery.ServiceRegistrar
import app.discovery.ServiceResolver
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.symenia.octofile.R
import com.symenia.octofile.bean.WebServerResponseBean
import com.symenia.octofile.bean.WebServerResponseBeanKt
import com.symenia.octofile.service.model.Device
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.util.EnumSet

class MainActivity : AppCompatActivity(), ServiceResolver, NetServiceListener {
    
    
    /**
     * Server object built with 15315. ButtonClickListener starts and stops it, and codes 0 to 2
     * read its listening port.
     */
    var server = ServiceEntry(15315);
    var advertiser: ServiceRegistrar? = null;
    /**
     * Each entry is a map read with the keys id and path. It starts empty.
     */
    var files: List<Map<String, String>> = ArrayList();
    var browser: NetServiceBrowser? = null;

    companion object Utility {
        /**
         * Builds a dotted address from the Wi-Fi int, with the lowest byte as the first octet. For
         * example, 0x0101A8C0 gives 192.168.1.1. Masking with 0xff after each shift drops the sign
         * bits that shr copies in from a negative int.
         */
        fun ipAddress(activity: MainActivity): String {
            val wifiManager = activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager;
            val wifiInfo = wifiManager.connectionInfo;
            val ipInt = wifiInfo.ipAddress;
            
            val ipString = String.format(
                "%d.%d.%d.%d",
                (ipInt and 0xff),
                (ipInt shr 8 and 0xff),
                (ipInt shr 16 and 0xff),
                (ipInt shr 24 and 0xff)
            )
    
            return ipString;
            
        }
    }

    /**
     * Handle all requests in the activity.
     */
    fun handleRequest(session: NanoHTTPD.IHTTPSession): Any? {
        // Routes match by prefix, so /bindx or /bind?x=1 also count as /bind.
        if(session.uri.startsWith("/bind")) {
            val device = Device.currentDevice
            return device;
        }

        if(session.uri.startsWith("/getFiles")) {
            // Send only the fid and the name, not the path.
            val filteredList = ArrayList<Map<String, String>>();
            for(file in files) {
                // A missing id becomes an empty fid.
                val fid: String = file["id"] ?: "";
                // Only the last path segment is sent as the name, so the full path on this device
                // never leaves it.
                val name: String = File(file["path"]).name ?: "";
                filteredList.add(mapOf("fid" to fid, "name" to name))
            }

            // For example, the entry id=3, path=/sdcard/a.png gives fid=3, name=a.png.
            return filteredList;
        }

        // Returns null for any other route. resolve still sends that null as the data of a success
        // response.
        return null;
    }

    /**
     * Stream the file with the requested fid as the response.
     */
    fun serve(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response? {
        if(session.uri.startsWith("/download")) {
            // The first entry whose id equals the fid query parameter and whose file exists is
            // served. No match, a missing fid or a missing file all end in null.
            for(file in files) {
                // Look for files with the given fid.
                if(file["id"] != null && file["id"] == session.parms["fid"] && file["path"] != null) {
                    val pathString = file["path"] ?: "";

                    val fileEntry = File(pathString);
                    if(fileEntry.exists()) {
                        // Just stream the file; do not ingest it.
                        val connection = fileEntry.toURI().toURL().openConnection();
                        // The content type comes from a URLConnection opened on the file's URL.
                        val contentType = connection.contentType
                        // Reading the type opened the file; only the stream below is served.
                        connection.getInputStream().close()
                        val fileStream = fileEntry.inputStream();
                        
                        // Fixed-length response whose length is the file's size, with the file
                        // stream as its body.
                        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, contentType, fileStream, fileEntry.length());
                        
                    }

                }
            }
        }
        
        return null;
    }

    /**
     * Determine whether the request can be handled by this handler.
     */
    fun canHandle(session: NanoHTTPD.IHTTPSession): Boolean {
        if(session.uri.startsWith("/bind")) {
            return true;
        }

        if(session.uri.startsWith("/getFiles")) {
            return true;
        }

        if(session.uri.startsWith("/download")) {
            return true;
        }

        return false;
    }

    override fun matches(entry: ServiceEntry, session: NanoHTTPD.IHTTPSession) = canHandle(session)

    /** A download, or the route's data as JSON. */
    override fun resolve(entry: ServiceEntry, session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response? {
        // A /download that serve cannot answer makes resolve return null instead of a JSON body.
        if (session.uri.startsWith("/download")) return serve(session)
        // Every other route gets status code success with message success, and handleRequest's
        // result becomes the data. The MIME type is set to application/json after the response is
        // built.
        return NanoHTTPD.newFixedLengthResponse(WebServerResponseBean(WebServerResponseBeanKt.success, "success", handleRequest(session)).toJson()).apply { mimeType = "application/json" }
    }

    private val navListener = object : BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.navigation_home -> {
                    findViewById<TextView>(R.id.message).setText(R.string.title_home)
                    return true
                }
                R.id.navigation_dashboard -> {
                    findViewById<TextView>(R.id.message).setText(R.string.title_dashboard)
                    return true
                }
                R.id.navigation_notifications -> {
                    findViewById<TextView>(R.id.message).setText(R.string.title_notifications)
                    return true
                }
            }
            // Returning false for an unknown id leaves that navigation item unselected.
            return false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_harness)

        val navView: BottomNavigationView = findViewById<BottomNavigationView>(R.id.navigation)
        navView.setOnNavigationItemSelectedListener(navListener)

        // Codes 0 to 4 here select the matching cases in ButtonClickListener.
        findViewById<Button>(R.id.button_server).setOnClickListener(ButtonClickListener(0, this));
        findViewById<Button>(R.id.button_stop_server).setOnClickListener(ButtonClickListener(1, this));

        findViewById<Button>(R.id.button_bonjour).setOnClickListener(ButtonClickListener(2, this));
        findViewById<Button>(R.id.button_stop_bonjour).setOnClickListener(ButtonClickListener(3, this));

        // The picker button is wired to a listener that ignores clicks.
        findViewById<Button>(R.id.picker).setOnClickListener(NoOpClickListener);

        findViewById<Button>(R.id.find).setOnClickListener(ButtonClickListener(4, this));

        findViewById<Button>(R.id.go).setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(view: View?) {

                    // Request the storage permissions, then pick images.
                    val request = AndPermission.with(this@MainActivity).runtime();
                    val permissions = arrayOf("android.permission.READ_EXTERNAL_STORAGE");
                    // Asks for read and write storage permission together. The chooser opens only
                    // from onGranted, and a refusal goes to ListResultCallback, which ignores it.
                    request.permission(permissions).permission("android.permission.WRITE_EXTERNAL_STORAGE").onGranted(object : Action<List<String>> {
                        override fun onAction(data: List<String>?) {
                            val activity = this@MainActivity;
                            val picker = Matisse.from(activity);
                            val mimeTypes = EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF, MimeType.BMP, MimeType.WEBP);
                            // Offers five still-image types. The second argument is passed as
                            // true.
                            val selection = picker.choose(mimeTypes, true);
                            selection.countable(false);
                            // Int.MAX_VALUE removes any practical cap on how many images can be
                            // picked.
                            selection.maxSelectable(Int.MAX_VALUE);
                            selection.restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                            selection.thumbnailScale(0.85f);
                            // The chooser returns its result to onActivityResult under request
                            // code 34.
                            selection.forResult(34);
                        }
                    }).onDenied(ListResultCallback).start();

                }
            }


        );
    }

    override fun onDestroy() {
        super.onDestroy();
        // Stops the server and then withdraws the advertisement when the activity goes away.
        server.stop()
        advertiser?.unregister()
    }

    /**
     * Resolved and removed services from the browser started by code 4 are only printed.
     */
    override public fun onServiceResolved(browser: NetServiceBrowser, service: NsdServiceInfo) {
        println(service);
    }
    override public fun onServiceRemoved(browser: NetServiceBrowser, service: NsdServiceInfo) {
        println(service);

    }

}
