/*
 * Describes the running Android device as a Room row: the Android ID as the key, a display name,
 * the model and a system type. The companion builds that row once as current, so
 * Application.getContext() must already return a context when the companion is first used. The
 * instance methods derive a short pairing-style code and a hashed public id from that row. The
 * companion also reads the device's current Wi-Fi addresses from the interface named wlan0.
 */
package com.symenia.octofile.bean.database

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.os.Build
import android.provider.Settings
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.symenia.octofile.Application
import java.math.BigInteger
import java.net.Inet6Address
import java.net.Inet4Address
import java.net.NetworkInterface
import java.security.MessageDigest
import kotlin.random.Random

@Entity(tableName = "Equipments")
data class Equipment(
    @PrimaryKey val id: String,
    val name: String,
    val model: String,
    val system_type: Int,
    val system: String
) {
    /**
     * Random.nextInt excludes its upper bound, so the suffix runs from 10000 to 99998 and is
     * always five digits. For example, system_type 2 with a draw of 12345 gives "212345". Each
     * call draws a new number.
     */
    fun code(): String {
        val code = Random.nextInt(10000, 99999)
        return "${system_type}${code}"
    }

    fun privateId(): String {
        return id
    }

    /**
     * BigInteger with signum 1 reads the MD5 digest as a positive number. Its hex text drops
     * leading zeros, so padStart restores the full 32 characters. For example, a digest whose
     * first byte is 0x0a prints as 31 characters and is padded to start with "0a".
     */
    fun publicId(): String {
        val bytes = id.toByteArray()
        val digest = MessageDigest.getInstance("MD5")
        val digestBytes = digest.digest(bytes)
        return BigInteger(1, digestBytes).toString(16).padStart(32, '0')
    }

    companion object {
        // Built once for this device when the class is loaded
        @SuppressLint("HardwareIds")
        @Ignore
        val current: Equipment = Equipment(
            id = Settings.Secure.getString(
                Application.getContext().contentResolver,
                Settings.Secure.ANDROID_ID
            ),
            name = deviceName() ?: Build.DEVICE,
            model = Build.MODEL,
            system_type = SystemType.Android.getValue(),
            system = "Android"
        )

        /**
         * Any exception is printed and turned into null, so current falls back to Build.DEVICE.
         * This covers the case where getDefaultAdapter returns null and reading its name throws.
         */
        @Ignore
        private fun deviceName(): String? {
            try {
                val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                return bluetoothAdapter.name
            } catch (e: Exception) {
                println(e)
            }
            return null
        }

        /**
         * Returns the first site-local IPv4 address on wlan0, in list order. If the interface is
         * missing, it has no such address, or any call throws, the result is null.
         */
        val IPv4: String?
            get() {
                try {
                    val networkInterface = NetworkInterface.getByName("wlan0")
                    val networkInterfaceAddresses = networkInterface.getInterfaceAddresses()
                    for (networkInterfaceAddress in networkInterfaceAddresses) {
                        val interfaceAddress = networkInterfaceAddress.getAddress()
                        if (!interfaceAddress.isSiteLocalAddress) {
                            continue
                        }
                        if (interfaceAddress !is Inet4Address) {
                            continue
                        }
                        return interfaceAddress.hostAddress
                    }
                } catch (e: Exception) {
                }
                return null
            }
        /**
         * The first pass keeps the last link-local IPv6 address it sees. The second pass returns
         * the first other IPv6 address on wlan0, with its scope suffix removed.
         */
        val IPv6: String?
            get() {
                try {
                    val networkInterface = NetworkInterface.getByName("wlan0")
                    var linkLocalAddress: Inet6Address? = null
                    for (i in networkInterface.getInterfaceAddresses().indices) {
                        val networkInterfaceAddress = networkInterface.getInterfaceAddresses()[i]
                        val interfaceAddress = networkInterfaceAddress.getAddress()
                        if (!interfaceAddress.isLinkLocalAddress) {
                            continue
                        }
                        if (interfaceAddress !is Inet6Address) {
                            continue
                        }
                        linkLocalAddress = interfaceAddress
                    }
                    if (linkLocalAddress != null) {
                        // This strips the fe80 prefix and the %scope suffix to leave the rest of
                        // the address. For example, "fe80::a:b%wlan0" becomes "a:b".
                        val localIPv6 = linkLocalAddress.hostAddress.replace("fe80::", "").replace("fe80:", "")
                            .replace("%.+".toRegex(), "")
                        for (networkInterfaceAddress in networkInterface.getInterfaceAddresses()) {
                            val interfaceAddress = networkInterfaceAddress.getAddress()
                            if (interfaceAddress == linkLocalAddress) {
                                continue
                            }
                            // Any address whose text contains that remaining part is skipped, as
                            // well as the link-local address itself.
                            if (interfaceAddress.hostAddress.contains(localIPv6)) {
                                continue
                            }
                            if (interfaceAddress !is Inet6Address) {
                                continue
                            }
                            val string =
                                interfaceAddress.hostAddress.replace("%.+".toRegex(), "")
                            return string
                        }
                    }
                } catch (e: Exception) {
                }
                return null
            }
    }
}
