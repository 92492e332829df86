/*
 * Returns the value of getSerial and defers to the next Id whenever that value is empty.
 */
package com.garverix.component.deviceid

import android.content.Context
import com.garverix.utils.getSerial

/**
 * 获取设备序列号的实现
 * 在Android 8或更高版本上，您还需要READ_PHONE_STATE权限
 * @property next Id
 */
internal class SerialId(private val next:Id) : Id {

    override fun getId(context:Context): String {
        val serial = context.getSerial()
        if (serial.isEmpty()) {
            return next.getId(context)
        }
        return serial
    }
}
