package com.garverix.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.LinkedList
import java.util.Locale

class DateUtils {
    companion object {
        @JvmField
        val FORMAT_DATE_SHORT = "yyyy-MM-dd"
        @JvmField
        val FORMAT_DATE_CHINESE = "yyyy年M月d日"
        @JvmField
        val FORMAT_TIME_LONG = "yyyy-MM-dd HH:mm:ss"

        /**
         * SimpleDateFormat is not thread-safe, so callers borrow a formatter per pattern and hand
         * it back; each pattern keeps at most 4 spares.
         */
        private val sCache = HashMap<String, MutableList<SimpleDateFormat>>(4)

        internal fun get(format: String) = synchronized(sCache) {
            var list = sCache[format]
            // An empty pool creates a fresh formatter with the SIMPLIFIED_CHINESE locale.
            if (list.isNullOrEmpty()) SimpleDateFormat(format, Locale.SIMPLIFIED_CHINESE) else list.removeAt(0)
        }

        internal fun recycle(format: String, df: SimpleDateFormat) = synchronized(sCache) {
            var list = sCache[format]
            if (list == null) {
                list = LinkedList<SimpleDateFormat>()
                sCache[format] = list
            }
            // Spares beyond 4 are dropped and left to garbage collection.
            if (list.size < 4) list.add(df)
        }

        @JvmStatic
        fun getCurrentDate(format: String): String {
            val df = get(format)
            val formatted = df.format(Date())
            // Returned only after formatting finishes, so no two threads use one instance at once.
            recycle(format, df)
            return formatted
        }
    }
}

/**
 * Falls back to the current time if parse returns null.
 */
fun String.toDate(format: String): Date {
    val df = DateUtils.get(format)
    val date = df.parse(this)
    DateUtils.recycle(format, df)
    return date ?: Date()
}

fun Date.format(format: String): String {
    val df = DateUtils.get(format)
    val formatted = df.format(this)
    DateUtils.recycle(format, df)
    return formatted
}

/**
 * The receiver is epoch milliseconds.
 */
fun Long.dateFormat(format: String) = Date(this).format(format)

fun Date.getYear(date: Date): Int = Calendar.getInstance().run {
    time = this@getYear
    get(Calendar.YEAR)
}

/**
 * Calendar.MONTH is zero-based, so adding 1 gives 1–12, e.g. March is 3.
 */
fun Date.getMonth(date: Date): Int = Calendar.getInstance().run {
    time = this@getMonth
    get(Calendar.MONTH) + 1
}

fun Date.getDay(date: Date): Int = Calendar.getInstance().run {
    time = this@getDay
    get(Calendar.DAY_OF_MONTH)
}
