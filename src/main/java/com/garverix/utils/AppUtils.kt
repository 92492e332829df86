package com.garverix.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Process

import androidx.core.content.pm.PackageInfoCompat

/**
 * The main process carries the package name; a process that cannot be found counts as the main one.
 */
val Context.isMainProcess: Boolean
    get() {
        val pid = Process.myPid()
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val name = am.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
        return name == null || name == packageName
    }

fun getVersionName(context: Context): String {
    return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}

fun Context.getVersionCode(): Long {
    return PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0))
}
