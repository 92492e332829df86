/*
 * Reads facts about the device and its environment: locale language, OS release and SDK level,
 * model, brand, CPU core count, a local IPv4 address with the MAC of its interface, and whether a
 * su file exists. Context extensions add identifiers and screen metrics. Every value is read again
 * on each access and nothing is cached. The MAC getter calls localIpAddress and depends on its
 * result. The identifier extensions check READ_PHONE_STATE first and return an empty string when
 * it is denied or reading fails, so callers treat "" as unavailable; the screen and status bar
 * helpers return -1 instead.
 */
package com.garverix.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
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
                // Starts empty, so any failure inside the try leaves an empty result. Examples are
                // no IPv4 address, no interface found for it, or a null hardware address.
                var macAddress = ""
                try {
                    val networkInterface = NetworkInterface.getByInetAddress(localIpAddress)
                    val mac = networkInterface.hardwareAddress
                    val sb = StringBuilder()
                    for (i in mac!!.indices) {
                        if (i != 0) {
                            sb.append(':')
                        }
                        // Masking with 0xFF turns the signed byte into 0..255, so byte -1 becomes
                        // ff; single digits are padded, so 10 gives "a" and then "0a". The result
                        // looks like 0A:1B:… once uppercased.
                        val hex = Integer.toHexString(mac[i].toInt() and 0xFF)
                        sb.append(if (hex.length == 1) "0" + hex else hex)
                    }
                    macAddress = sb.toString()
                } catch (e: Exception) {
                }
                return macAddress.uppercase()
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
                            // Returns the first non-loopback address whose text has no colon. That
                            // is an IPv4 address, since IPv6 host strings contain colons. Which
                            // one wins follows the interface enumeration order.
                            if (!inetAddress.isLoopbackAddress && !inetAddress.getHostAddress().contains(":")) {
                                return inetAddress
                            }
                        }
                    }
                } catch (ex: SocketException) {
                    ex.printStackTrace()
                }
                // Null when no such address exists or listing interfaces throws SocketException;
                // the MAC getter then yields "".
                return null
            }

        @JvmStatic
        val isRoot: Boolean
            get() {
                // Only the existence of a file named su in these two directories is checked, not
                // whether it runs.
                for (location in arrayOf<String>("/system/bin/", "/system/xbin/")) {
                    if (File(location + "su").exists()) {
                        return true
                    }
                }
                return false
            }

    }
}

fun Context.getAndroidId():String{
    // A null ANDROID_ID is turned into "".
    return Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)?: ""
}

@SuppressLint("MissingPermission")
fun Context.getDeviceId(): String{
    // The device ID is tried only below Android 10 (Q) and only with the permission granted; from
    // Q on this always returns "".
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_PHONE_STATE
        ) == PackageManager.PERMISSION_GRANTED) {
        try{
            val tm = this.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            return tm.deviceId?: ""
        }catch (e: Exception){
            return ""
        }
    } else{
        //需要Android权限问题触发申请
        return ""
    }
}

@SuppressLint("MissingPermission")
fun Context.getSerial(): String{
    if (ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_PHONE_STATE
        ) == PackageManager.PERMISSION_GRANTED) {
        try {
            // Build.getSerial is used from Android 8 (O); older releases read the Build.SERIAL
            // field. An exception from either is caught and gives "".
            var serial = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Build.getSerial()?: ""
            } else {
                Build.SERIAL?: ""
            }
            // The literal "unknown" is folded into "", so callers see one empty value for every
            // missing case.
            if("unknown" == serial){
                return ""
            }else{
                return serial
            }
        }catch (e: Exception){
            return ""
        }
    }else{
        //需要Android权限问题触发申请
        return ""
    }
}

@SuppressLint("HardwareIds", "MissingPermission")
fun Context.getPhoneNumber(): String{
    if (ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_PHONE_STATE
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        //需要Android权限问题触发申请
        return ""
    }else{
        val telephonyManager = this.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        //电话号码，读不到就算了
        var phoneNumber = telephonyManager.line1Number?: ""
        // Reached only with the permission granted; a null or empty line1Number gives "".
        if(phoneNumber.isNullOrEmpty()){
            return ""
        }else {
            //有些手机转入电话号码会有+86，去掉
            if(phoneNumber.length > 11 && phoneNumber.startsWith("+86")){
                phoneNumber = phoneNumber.replaceFirst("+86","")
            }
            return phoneNumber
        }
    }
}

fun Context.isPad(): Boolean {
    // The mask keeps only the size bits of screenLayout; LARGE and XLARGE both count as a pad,
    // SMALL and NORMAL do not.
    return (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
}

fun Context?.getScreenWidth(): Int {
    // The receiver may be null; a null context gives -1 instead of throwing.
    if(this == null){
        return  -1
    }else{
        return this.resources.displayMetrics.widthPixels;
    }
}
fun Context?.getScreenHeight(): Int {
    if(this == null){
        return  -1
    }else {
        return this.resources.displayMetrics.heightPixels;
    }
}

//获取屏幕密度Density
fun Context.getScreenDensity(): Float {
    return this.resources.displayMetrics.density;
}

//获取屏幕密度dpi
fun Context.getDensityDpi(): Int {
    return this.resources.displayMetrics.densityDpi
}


//获取状态栏高度  StatusBarHeight
fun Context.getStatusBarHeight(): Int {
    var statusBarHeight = -1

    // The framework dimen is looked up by name at runtime. Identifier 0 means not found, and -1 is
    // then returned.
    val resourceId = this.resources.getIdentifier("status_bar_height", "dimen", "android")
    if (resourceId > 0) {
        statusBarHeight = this.resources.getDimensionPixelSize(resourceId)
    }
    return statusBarHeight
}
