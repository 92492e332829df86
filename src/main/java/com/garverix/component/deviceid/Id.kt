package com.garverix.component.deviceid

import android.content.Context

/**
 * One source of the device id; a source that has none asks the next one.
 */
internal interface Id {
    fun getId(context: Context): String
}
