@file:JvmName("DateUtilsKt")

package com.garverix.utils

import java.util.Calendar
import java.util.Date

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
    val date = df.format(this)
    DateUtils.recycle(format, df)
    return date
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
