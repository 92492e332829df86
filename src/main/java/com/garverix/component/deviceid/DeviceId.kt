/*
 * Returns the value of getDeviceId and defers to the next Id whenever that value is empty.
 */
package com.garverix.component.deviceid

import android.content.Context
import com.garverix.utils.getDeviceId as getImei

/**
 * 获取设备的ID的实现
 * 这需要在权限READ_PHONE_STATE
 * @property next Id
 */
internal class DeviceId(private val next:Id) :Id{



    override fun getId(context:Context): String {
        val deviceId = context.getImei()
        if (deviceId.isEmpty()) {
            return next.getId(context)
        }
        return deviceId
    }
}
