/*
 * Carries out one of five action codes on the hosting MainActivity. Codes 0 and 1 start and stop
 * its server, and codes 2 and 3 advertise it as a network service and then withdraw it. Code 4
 * browses for the same service type. Code 2 reads the listening port from the same server object
 * that code 0 starts.
 */
package com.symenia.octofile.activity

import android.os.Build
import android.view.View
import app.discovery.NetServiceBrowser
import app.discovery.ServiceRegistrar

class ButtonClickListener(private val action: Int, private val activity: MainActivity): View.OnClickListener {

    override fun onClick(view: View?) {
        when(action) {
            0 -> {
                activity.server.requestResolver = activity;
                activity.server.start();
                println("SendAnywhere " + activity.server)

                var serverListeningPort = activity.server.listeningPort
                println("address: " + MainActivity.ipAddress(activity) + ":" + serverListeningPort)
            }

            1 -> {
                activity.server.stop();
                println("SendAnywhere " + activity.server)
                var serverListeningPort = activity.server.listeningPort

                println("address: " + MainActivity.ipAddress(activity) + ":" + serverListeningPort)
            }

            2 -> {
                // Setup Service definition
                val serviceType = "_filedrop._tcp.";

                // No extra attributes are advertised.
                val attrs = mapOf<String, String>();

                val deviceName = Build.DEVICE;

                // Each press builds a new registrar and replaces any earlier one. It receives the
                // device name and the server's current port.
                activity.advertiser = ServiceRegistrar(deviceName, serviceType, activity.server.listeningPort, attrs)
                activity.advertiser?.register(activity);
                println("SendAnywhere " + activity.advertiser?.serviceName)
            }

            3 -> {
                // Does nothing until code 2 has created a registrar. The field still holds the
                // registrar after it unregisters.
                activity.advertiser?.unregister();
                println("SendAnywhere " + activity.advertiser?.serviceName)
            }

            4 -> {
                // Setup Service definition
                val serviceType = "_filedrop._tcp.";

                // Uses the same type string as code 2, so the type this device advertises is the
                // type being searched for.
                activity.browser = NetServiceBrowser(serviceType, activity);
                activity.browser?.startDiscovery(activity);
            }

            else -> {
                throw NullPointerException();
            }
        }
    }
}
