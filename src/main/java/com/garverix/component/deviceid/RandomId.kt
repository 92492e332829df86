/*
 * Creates a random UUID on the first call and returns that same string from this instance
 * afterwards. Nothing in this class stores it anywhere else.
 */
package com.garverix.component.deviceid

import android.content.Context
import java.util.UUID

/**
 * 随机设备ID
 */
internal class RandomId:Id {

    private lateinit var id:String

    override fun getId(context:Context): String {
        if (::id.isInitialized) {
            return id
        }
        id = UUID.randomUUID().toString()
        return id
    }
}
