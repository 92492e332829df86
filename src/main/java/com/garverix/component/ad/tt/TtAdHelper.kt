/*
 * Sets up the ByteDance ad SDK once. init first finds the app id in the first TextProvider that
 * holds the key. It then builds a TTAdConfig that uses the app label as the name, and stores the
 * outcome in initStatus: 1 for success, 0 when there is no id, -1 when the SDK fails. isHold
 * matches ad beans by name.
 */
package com.garverix.component.ad.tt

import android.content.Context
import android.text.TextUtils
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.garverix.component.ad.bean.AdBean
import com.garverix.provider.TextProvider
import me.quarevan.android.spi.ServiceLoader

object TtAdHelper {

    val name: String
        @JvmStatic
        get() = "ByteDance"

    @JvmStatic
    var appId: String? = null
        private set

    @Volatile
    private var initStatus = 0

    @JvmStatic
    fun init(context: Context): Boolean {
        // Only status 0 reruns init0, so a missing id is looked up again on the next call. A -1
        // result stays, and every later call returns false.
        if (initStatus == 0) {
            synchronized(TtAdHelper::class.java) {
                if (initStatus == 0) {
                    initStatus = init0(context)
                }
            }
        }
        return initStatus == 1
    }

    private fun init0(context: Context): Int {
        val providers = ServiceLoader.load(TextProvider::class.java)
        for (provider in providers) {
            if (provider.isHold("toutiaoAppId")) {
                appId = provider["toutiaoAppId"]
                break
            }
        }
        if (TextUtils.isEmpty(appId)) {
            return 0
        }
        val info = context.applicationInfo
        val res = info.labelRes
        // A labelRes of 0 means the label was given as a plain string, so nonLocalizedLabel is
        // used. Otherwise the string resource is resolved for the current locale.
        val appName = if (res == 0) {
            info.nonLocalizedLabel.toString()
        } else {
            context.getString(res)
        }
        // A Throwable thrown by the SDK maps to -1, the same as a null return.
        return try {
            if (null != TTAdSdk.init(context,
                            TTAdConfig.Builder()
                                    .appId(appId)
                                    .useTextureView(true)
                                    .appName(appName)
                                    .titleBarTheme(-1)
                                    .allowShowNotify(true)
                                    .allowShowPageWhenScreenLock(true)
                                    .directDownloadNetworkType(4, 3, 5, 1)
                                    .supportMultiProcess(true)
                                    .build())
            ) {
                1
            } else {
                -1
            }
        } catch (e: Throwable) {
            -1
        }
    }

    @JvmStatic
    fun isHold(bean: AdBean): Boolean {
        return "toutiao_sdk_info" == bean.adName
    }
}
