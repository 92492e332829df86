/*
 * Hosts a game page in a web view and keeps a banner ad refreshing below it. onCreate builds the
 * web view in the first container, attaches a JS bridge with every service-loaded Function, loads
 * the game URL, and then starts the banner cycle. Pause, resume and the back key are passed to the
 * page as JS calls. The banner cycle runs through a Handler: each fetch ends in onBannerSuccess or
 * onBannerError, and both post bannerAdRunnable again to start the next fetch.
 */
package com.ixnolia.kwxxx.game

import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.ViewGroup
import com.garverix.component.ad.banner.BannerAdBean
import com.garverix.component.ad.banner.BannerAdHelper
import com.garverix.component.ad.banner.Callback
import com.garverix.component.sdk.core.AbsBaseActivity
import com.garverix.component.webview.IWebView
import com.garverix.component.webview.android.AndroidWebView
import com.garverix.component.webview.jsbridge.Function
import com.garverix.component.webview.jsbridge.JsBridge
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle
import com.umeng.socialize.UMShareAPI
import com.ixnolia.kwxxx.R
import com.ixnolia.kwxxx.http.DataMapFunction
import com.ixnolia.kwxxx.http.HttpHelper
import com.ixnolia.kwxxx.http.Urls
import com.ixnolia.kwxxx.user.UserStore
import io.reactivex.functions.BiConsumer
import me.quarevan.android.spi.ServiceLoader
import android.content.Intent

class GameActivity : AbsBaseActivity() {
    private lateinit var webView: IWebView
    private lateinit var jsBridge: JsBridge
    private lateinit var bannerGroup: ViewGroup
    private lateinit var webViewGroup: ViewGroup
    private val helper: BannerAdHelper = BannerAdHelper.newHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game)
        webViewGroup = findViewById(R.id.group1)
        bannerGroup = findViewById(R.id.group2)

        webView = AndroidWebView()
        webView.addWebViewClient(ErrorWebViewClient(webViewGroup))
        webView.addView(webViewGroup)

        jsBridge = JsBridge()
        jsBridge.attach(webView, this, webViewGroup)
        // Every Function found by ServiceLoader is registered before loadUrl runs, so the page can
        // use them as soon as it loads.
        ServiceLoader.load<Function>(Function::class.java).forEach { function -> jsBridge.addFunction(function) }
        if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            jsBridge.setLogger { msg -> Log.i("aaa", msg) }
        }

        // The elapsedRealtime value changes between launches. For example, uuid "u1" at 5000 ms
        // gives "?uuid=u1&time=5000".
        webView.loadUrl(Urls.getGameUrl() + "?uuid=" + UserStore.user.uuid + "&time=" + SystemClock.elapsedRealtime())

        showBannerAd()
    }

    override fun onPause() {
        super.onPause()
        if (::webView.isInitialized) {
            webView.onPause()
        }
        if (::jsBridge.isInitialized) {
            jsBridge.callJsFunction("xxx_pagePause", null, null)
        }
    }

    override fun onResume() {
        super.onResume()
        if (::webView.isInitialized) {
            webView.onResume()
        }
        if (::jsBridge.isInitialized) {
            jsBridge.callJsFunction("xxx_PageResume", null, null)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * super is not called, so the back key never closes the activity on its own. What happens is
     * left to the page through xxx_backPressed.
     */
    override fun onBackPressed() {
        if (::jsBridge.isInitialized) {
            jsBridge.callJsFunction("xxx_backPressed", null, null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the pending runnable stops the banner cycle from fetching again after the
        // activity is destroyed.
        handler.removeCallbacks(bannerAdRunnable)
        if (::jsBridge.isInitialized) {
            jsBridge.detach()
        }
        if (::webView.isInitialized) {
            webView.destroy()
        }
        UMShareAPI.get(this).release()
    }

    private fun showBannerAd() {
        HttpHelper.api.getBannerAd()
                .compose(AndroidLifecycle.createLifecycleProvider(this).bindToLifecycle())
                .map(DataMapFunction())
                .subscribe(BiConsumer { ad: BannerAdBean?, e: Throwable? ->
                    if (e != null) {
                        // A failed fetch takes the same retry path as a failed show.
                        onBannerError()
                        return@BiConsumer
                    }
                    // The container's earlier banner is cleared before the new one is shown.
                    helper.remove(this, bannerGroup)
                    helper.show(this, bannerGroup, ad!!, object : Callback() {
                        override fun onClose(bean: BannerAdBean) {
                            helper.remove(this@GameActivity, bannerGroup)
                        }

                        override fun onLoadSuccess(bean: BannerAdBean) {
                            onBannerSuccess()
                        }

                        override fun onFail(bean: BannerAdBean, code: Int, message: String?) {
                            onBannerError()
                        }
                    })
                }).isDisposed
    }

    /**
     * 累计广告请求错误的次数，超过5次后每20秒发送请求获取广告
     */
    private var bannerAdErrorCount: Int = 0
    private val handler: Handler = Handler()

    private fun onBannerError() {
        bannerAdErrorCount++
        handler.removeCallbacks(bannerAdRunnable)
        // The first five errors in a row retry at once. From the sixth onward, each retry waits 20
        // seconds. For example, with a count of 6 the next fetch starts after 20000 ms.
        if (bannerAdErrorCount > 5) {
            handler.postDelayed(bannerAdRunnable, 20000)
        } else {
            handler.post(bannerAdRunnable)
        }
    }

    private fun onBannerSuccess() {
        // Resetting the count means a later failure retries at once again. A successful load
        // refreshes the banner every 20 seconds.
        bannerAdErrorCount = 0
        handler.removeCallbacks(bannerAdRunnable)
        handler.postDelayed(bannerAdRunnable, 20000)
    }

    private val bannerAdRunnable = Runnable { showBannerAd() }
}
