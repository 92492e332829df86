/*
 * Starts a config request when the splash screen is created, without holding up the splash flow.
 * onCreate returns false, and getHomeIntent passes the given intent through unchanged. A
 * successful result goes into ConfigStore.
 */
package com.ixnolia.kwxxx.config

import android.content.Intent

import com.garverix.component.splash.SplashContext
import com.garverix.component.splash.SplashDelegate
import com.ixnolia.kwxxx.http.DataMapFunction
import com.ixnolia.kwxxx.http.HttpHelper
import com.ixnolia.kwxxx.http.RetryFunction

class ConfigSplashDelegate : SplashDelegate {

    override fun onCreate(context: SplashContext): Boolean {
        requestConfig()
        return false
    }

    override fun getHomeIntent(context: SplashContext, intent: Intent?): Intent? {
        return intent
    }

    /**
     * 请求配置表，由RetryFunction重试，最终出错时重新请求
     */
    private fun requestConfig() {
        HttpHelper.api.getConfig()
                .map(DataMapFunction())
                .retryWhen(RetryFunction())
                .subscribe({
                    // Assigning through the setter also saves the config to storage, so the next
                    // launch reads it from there.
                    ConfigStore.store.config = it
                }, {
                    // Each final failure starts a new chain, so there is no overall limit on
                    // attempts.
                    requestConfig()
                }).isDisposed
    }

}
