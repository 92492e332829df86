/*
 * Returns the Android ID, or defers to the next Id when reading it throws, yields an empty string,
 * or matches the one listed value (compared ignoring case).
 */
package com.garverix.component.deviceid

import android.content.Context
import com.garverix.utils.getAndroidId

/**
 * 获取Android ID的实现
 * 它在设备第一次启动时生成，在最后一次恢复出厂设置时发生变化
 * @property next Id
 */
internal class AndroidId(private val next:Id):Id {
    override fun getId(context: Context): String {
        val androidId = try {
            context.getAndroidId()
        }catch (ignore:Exception) {
            ""
        }
        if (androidId.isEmpty() || "9774d56d682e549c".equals(androidId, true)) {
            return next.getId(context)
        }
        return androidId
    }
}
