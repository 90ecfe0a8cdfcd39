/*
 * Holds a device's identity and address, and keeps one shared record for this phone. The record's
 * id starts empty and is filled by buildDevice from a GUID file in app storage. Call buildDevice
 * before reading currentDevice.id.
 */
package com.symenia.octofile.service.model

import android.content.Context
import android.os.Build
import com.symenia.octofile.bean.OFUUID as UUID

data class Device(
    var id: String,
    var name: String,
    var model: String,
    var system_type: Int,
    var system: String,
    var host: String,
    var port: Int,
    var url: String
) {

    enum class SystemType(val raw: Int) {
        Unknown(0), iOS(1), Android(2), MacOS(3), Windows(4), Html(5)
    }

    companion object {
        /**
         * Created once when the class loads, with an empty host and url and port 0; only id is
         * changed later.
         */
        val currentDevice: Device = Device(
            "",
            Build.DEVICE,
            Build.MODEL,
            SystemType.Android.raw,
            "Android",
            host = "",
            port = 0,
            url = ""
        )

        fun buildDevice(context: Context) {
            var uuid = ""
            // A missing or unreadable GUID file just leads to a new id
            try {
                val file = context.openFileInput("GUID")
                // An empty file leaves uuid blank, and the same happens if opening or reading
                // throws.
                if (file.channel.size() > 0)
                    uuid = String(file.readBytes())
                file.close()
            } catch (e: Exception) {
            }
            // A blank id gets a fresh value that is written back, so later launches reuse it.
            if (uuid.isEmpty()) {
                uuid = UUID.getUUID()
                val tmpFile = context.openFileOutput("GUID", Context.MODE_PRIVATE)
                tmpFile.write(uuid.toByteArray())
                tmpFile.close()
            }
            currentDevice.id = uuid
        }

    }
}
