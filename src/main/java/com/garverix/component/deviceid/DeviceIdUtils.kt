/*
 * Builds one chain of Id sources when the object is first used, and answers every getId call
 * through that same chain.
 */
package com.garverix.component.deviceid

import android.content.Context

/**
 * 设备ID：内存缓存，依次尝试MSA(OAID)、IMEI、序列号、Android ID，最后是随机ID.
 */
object DeviceIdUtils {

    private val id: Id = MemoryId(MsaId(DeviceId(SerialId(AndroidId(RandomId())))))

    @JvmStatic
    fun getId(context: Context): String = id.getId(context)
}
