/*
 * Reads a Baidu app id from the first ServiceLoader-loaded TextProvider that holds the
 * "baiduAppId" key, then registers it with the Baidu SDK with HTTPS turned on. init caches the
 * result of init0 in initStatus: 0 means not set up or no id found, 1 means success, and -1 means
 * the SDK threw.
 */
package com.garverix.component.ad.baidu

import android.content.Context
import android.text.TextUtils
import com.baidu.mobads.AdSettings
import com.baidu.mobads.AdView
import com.garverix.component.ad.bean.AdBean
import com.garverix.provider.TextProvider
import me.quarevan.android.spi.ServiceLoader

/**
 * Baidu的广告必须先进行初始化，否则无法投放。
 */
object BaiduAdHelper {

    @Volatile
    private var initStatus = 0

    /**
     * 初始化Baidu广告，只能被进行初始化一次。
     *
     * @return
     * 当初始化成功，返回 true；否则，返回 false。
     */
    @JvmStatic
    fun init(context: Context): Boolean {
        // Double-checked locking: the volatile read skips the lock once a nonzero status is
        // cached, and the second check inside the lock stops two threads from both running init0.
        if (initStatus == 0) {
            synchronized(BaiduAdHelper::class.java) {
                if (initStatus == 0) {
                    // A result of 0 (no id) leaves the status unset, so a later call tries again.
                    // A -1 is cached and never retried.
                    initStatus = init0(context)
                }
            }
        }
        return initStatus == 1
    }

    private fun init0(context: Context): Int {
        // Only the first provider that holds the key is used; any later ones are ignored.
        for (provider in ServiceLoader.load(TextProvider::class.java)) {
            if (provider.isHold("baiduAppId")) {
                appId = provider["baiduAppId"]
                break
            }
        }
        // A null id counts as empty here too, so the result is 0 and no SDK call is made.
        if (TextUtils.isEmpty(appId)) {
            return 0
        }

        return try {
            AdSettings.setSupportHttps(true)
            AdView.setAppSid(context.applicationContext, appId)
            1
        } catch (e: Throwable) {
            -1
        }
    }

    /**
     * 判断当前ad，是否为Baidu的广告。
     *
     * @return
     * 当ad为Baidu的广告，则返回 true；否则，返回 false。
     */
    @JvmStatic
    fun isHold(ad: AdBean): Boolean {
        return "baidu_info" == ad.adName
    }

    /**
     * 获取Baidu的名称。
     *
     * @return Baidu的名称。
     */
    @JvmStatic
    fun getName(): String {
        return "Baidu"
    }

    /**
     * Set only by init0. It stays non-null after init0 finds an id, even if the SDK call then
     * fails.
     */
    @JvmStatic
    var appId: String? = null
        private set
}
