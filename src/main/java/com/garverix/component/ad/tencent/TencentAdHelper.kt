/*
 * Reads the Tencent app id from the first TextProvider, loaded through ServiceLoader, that holds
 * the key, and reports whether a non-empty id was found; isHold selects the ad beans this helper
 * serves.
 */
package com.garverix.component.ad.tencent

import android.text.TextUtils
import com.garverix.component.ad.bean.AdBean
import com.garverix.provider.TextProvider
import me.quarevan.android.spi.ServiceLoader

object TencentAdHelper {

    val name: String
        @JvmStatic
        get() = "Tencent"

    @JvmStatic
    var appId: String? = null
        private set

    @Volatile
    private var initStatus = 0
    @JvmStatic
    fun init(): Boolean {
        // Double-checked locking: the volatile status is read without the lock, and init0 runs
        // under the class lock only while the status is still 0. A lookup that finds no id leaves
        // it at 0, so the next call tries again.
        if (initStatus == 0) {
            synchronized(TencentAdHelper::class.java) {
                if (initStatus == 0) {
                    initStatus = init0()
                }
            }
        }
        return initStatus == 1
    }

    private fun init0(): Int {
        val providers = ServiceLoader.load(TextProvider::class.java)
        for (provider in providers) {
            if (provider.isHold("tencentAppId")) {
                appId = provider["tencentAppId"]
                break
            }
        }
        return if (!TextUtils.isEmpty(appId)) 1 else 0
    }

    @JvmStatic
    fun isHold(bean: AdBean): Boolean {
        return "tengxun_info" == bean.adName
    }
}
