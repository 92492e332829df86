package com.garverix.utils

import android.content.Context
import android.graphics.Color

    fun String.toColor(defaultColor: Int) =
        try {
            Color.parseColor(this)
        } catch (e: Exception) {
            defaultColor
        }

    /**
     * Falls back to parsing defaultColor, and to 0 (transparent) if that fails too.
     */
    fun String.toColor(defaultColor: String) =
        try {
            Color.parseColor(this)
        } catch (e: Exception) {
            defaultColor.toColor(0)
        }

    /**
     * Adding 0.5f rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    fun Float.dp2px(context: Context): Int = (this * context.resources.displayMetrics.density + 0.5f).toInt()

    fun Int.px2dp(context: Context): Float = this / context.resources.displayMetrics.density

    /**
     * scaledDensity includes the user's font scale, unlike density.
     */
    fun Float.sp2px(context: Context): Int = (this * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()

    fun Int.px2sp(context: Context): Int = (this / context.resources.displayMetrics.scaledDensity + 0.5f).toInt()

    /**
     * Blank, decimal or out-of-range text returns errorValue, e.g. "2147483648" gives 0.
     */
    fun String.toInt(errorValue: Int = 0) = try {
        Integer.parseInt(this)
    } catch (e: Exception) {
        errorValue
    }

    fun String.toLong(errorValue: Long = 0) = try {
        java.lang.Long.parseLong(this)
    } catch (e: Exception) {
        errorValue
    }

    fun String.toFloat(errorValue: Float = 0f) = try {
        java.lang.Float.parseFloat(this)
    } catch (e: Exception) {
        errorValue
    }

    fun String.toBool(errorValue: Boolean = false) = try {
        // Only "true", ignoring case, gives true; any other text gives false.
        this.toBoolean()
    } catch (e: Exception) {
        errorValue
    }
