/*
 * Supplies the Baidu, Tencent and Toutiao ad SDK app ids from the config held by ConfigStore. It
 * claims only those three keys in isHold.
 */
package com.ixnolia.kwxxx.provider

import com.garverix.provider.TextProvider
import com.ixnolia.kwxxx.config.ConfigStore

class AppIdTextProvider : TextProvider {
    override fun isHold(key: Any): Boolean {
        return "baiduAppId" == key
                || "tencentAppId" == key
                || "toutiaoAppId" == key
    }

    override fun get(key: Any): String {
        // The config is read on every call. If adConfig or the matching id is null, the result is
        // the empty string, and so is the result for any unclaimed key.
        val config = ConfigStore.config
        return if ("baiduAppId" == key) {
            config.adConfig?.baiduSdkAppId ?: ""
        } else if ("tencentAppId" == key) {
            config.adConfig?.tencentSdkAppId ?: ""
        } else if ("toutiaoAppId" == key) {
            config.adConfig?.toutiaoSdkAppId ?: ""
        } else ""
    }
}
