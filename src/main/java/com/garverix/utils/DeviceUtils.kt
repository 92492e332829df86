package com.garverix.utils

import android.os.Build
import java.io.File
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Locale

class DeviceUtils{
    companion object{

        @JvmStatic
        val phoneLanguage: String
            get() {
                return Locale.getDefault().language
            }

        @JvmStatic
        val phoneApiVersion: String
            get() {
                return Build.VERSION.RELEASE
            }

        @JvmStatic
        val phoneModel : String
            get() {
                return Build.MODEL
            }

        //获取手机品牌
        @JvmStatic
        val phoneDeviceBrand: String
            get() {
                return Build.BRAND
            }
        //获取SDK版本号    7.0 - N | 8.0 - O | 9.0 - P | 10.0 - Q | 11.0 - R
        @JvmStatic
        val sdkVersion: Int
            get() {
                return Build.VERSION.SDK_INT
            }

        @JvmStatic
        val cpuNumCores: Int
            get() {
                return Runtime.getRuntime().availableProcessors()
            }

        @JvmStatic
        val localMacAddressFromIp: String
            get() {
                var mac_s = ""
                try {
                    var mac: ByteArray? = null
                    // Any failure here is swallowed and the result stays empty: no matching
                    // address, no interface found, or an interface with no hardware address.
                    val ne = NetworkInterface.getByInetAddress(localIpAddress)
                    mac = ne.hardwareAddress
                    val sb = StringBuilder()
                    for (i in mac!!.indices) {
                        if (i != 0) {
                            sb.append(':')
                        }
                        // Masking with 0xFF turns a signed byte into 0..255 before hex conversion,
                        // so byte -1 gives "ff" rather than "ffffffff".
                        var s = Integer.toHexString(mac[i].toInt() and 0xFF)
                        // Pads one-digit values so every octet has two characters, e.g. 0x0A
                        // becomes "0a"; uppercase() later makes it "0A".
                        sb.append(if (s.length == 1) 0.toString() + s else s)
                    }
                    mac_s = sb.toString()
                } catch (e: Exception) {
                }
                return mac_s.uppercase()
            }

        @JvmStatic
        val localIpAddress: InetAddress?
            get() {
                try {
                    val en = NetworkInterface.getNetworkInterfaces()
                    while (en.hasMoreElements()) {
                        val intf = en.nextElement()
                        val enumIpAddr = intf.inetAddresses
                        while (enumIpAddr.hasMoreElements()) {
                            val inetAddress = enumIpAddr.nextElement()
                            // Returns the first non-loopback address without a colon, so IPv6 is
                            // skipped and interface order decides which IPv4 address wins.
                            if (!inetAddress.isLoopbackAddress && !inetAddress.getHostAddress().contains(":")) {
                                return inetAddress
                            }
                        }
                    }
                } catch (ex: SocketException) {
                    ex.printStackTrace()
                }
                // Null when no address matches or the interface list cannot be read.
                return null
            }

        @JvmStatic
        val isRoot: Boolean
            get() {
                // Only checks whether an "su" file exists in these two directories.
                for (location in arrayOf<String>("/system/bin/", "/system/xbin/")) {
                    if (File(location + "su").exists()) {
                        return true
                    }
                }
                return false
            }

    }
}
