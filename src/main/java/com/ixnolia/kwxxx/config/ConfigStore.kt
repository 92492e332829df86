/*
 * Keeps one shared config instance backed by a QkStorage file. On first access, it reads the saved
 * Parcelable or falls back to built-in defaults. Each assignment updates memory and writes the
 * value back under the same key. The companion's config property reads through to this instance.
 */
package com.ixnolia.kwxxx.config

import com.garverix.component.context.ContextProvider
import com.garverix.component.storage.base.IStorage
import com.garverix.component.storage.impl.QkStorage

class ConfigStore private constructor() {

    companion object {
        private const val STORAGE_SAVE_KEY = "config"

        /**
         * Created when the companion is first touched, and it reads ContextProvider.getContext()
         * at that point.
         */
        val store = ConfigStore()

        val config: Config
            get() = store.config
    }

    private val storage: IStorage = QkStorage(ContextProvider.getContext(), "global_Z2xvYmFs", false, "YOUR_STORAGE_KEY")

    /**
     * The defaults live only in memory and are not written to storage until something assigns
     * config.
     */
    var config: Config = storage.getParcelable(STORAGE_SAVE_KEY, Config::class.java, null) ?: defaultConfig()
        set(value) {
            field = value
            storage.putParcelable(STORAGE_SAVE_KEY, value)
        }

    private fun defaultConfig() = Config().apply {
        adConfig = Config.AdConfig().apply {
            baiduSdkAppId = ""
            tencentSdkAppId = "YOUR_TENCENT_SDK_APP_ID"
            toutiaoSdkAppId = "YOUR_TOUTIAO_SDK_APP_ID"
        }
        wxPayConfig = Config.WxPayConfig().apply {
            appKey = "YOUR_WX_APP_ID"
            appSecret = "YOUR_WX_APP_SECRET"
        }
    }

}
