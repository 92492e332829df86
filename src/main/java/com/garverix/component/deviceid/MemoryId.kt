/*
 * Caches the first result from the next Id for this object's lifetime, even if it is empty. The
 * reference to next is dropped only when that result is non-empty.
 */
package com.garverix.component.deviceid

import android.content.Context

/**
 *Memory设备ID的实现。
 * @property next Id
 */
internal class MemoryId(next:Id) :Id{
    private var next:Id? = next

    private lateinit var value:String

    override fun getId(context:Context): String {
        if (::value.isInitialized) {
            return value
        }
        value = next?.getId(context).orEmpty()
        if (value.isNotEmpty()) {
            next = null
        }
        return value
    }
}
