/*
 * Fetches a splash ad from the server and then either shows it or lets the splash go on. onCreate
 * posts a 5000 ms timeout on a main-looper Handler and starts the load, and both load results are
 * handed to ExecutorUtils.main(). The finish flag is set only by the timeout runnable, so a result
 * that arrives after the timeout does nothing. A timeout, a load failure, a skip click and a show
 * failure all end in context.countDown(this).
 */
package com.garverix.component.ad.splash

import android.content.Intent
import android.os.Handler
import android.os.Looper

import com.garverix.component.splash.SplashContext
import com.garverix.component.splash.SplashDelegate
import com.garverix.utils.ExecutorUtils

open class AdSplashDelegate : SplashDelegate {

    private lateinit var timeoutRunnable: Runnable
    private val handler = Handler(Looper.getMainLooper())
    @Volatile
    private var finish = false

    override fun onCreate(context: SplashContext): Boolean {
        // Give up on the ad and continue the splash if nothing arrives in time
        timeoutRunnable = Runnable {
            finish = true
            context.countDown(this)
        }
        handler.postDelayed(timeoutRunnable, 5000)
        HttpUtils.loadFromServer(object : com.garverix.callback.Callback<SplashAdBean> {

            override fun onFail(code: Int, message: String?, throwable: Throwable?) {
                ExecutorUtils.main().execute { onLoadFail(code, message, throwable) }
            }

            override fun onSuccess(t: SplashAdBean) {
                ExecutorUtils.main().execute { onLoadSuccess(context, t) }
            }
        })
        return true
    }

    protected open fun onLoadSuccess(context: SplashContext, ad: SplashAdBean) {
        if (finish) {
            return
        }
        // Removing the timeout leaves countDown to the skip and failure callbacks set up in
        // showAd.
        handler.removeCallbacks(timeoutRunnable)
        showAd(context, ad)
    }

    protected open fun onLoadFail(code: Int, message: String?, throwable: Throwable?) {
        if (finish) {
            return
        }
        handler.removeCallbacks(timeoutRunnable)
        // A failure reuses the timeout runnable, so it sets finish and counts down exactly as a
        // timeout would.
        timeoutRunnable.run()
    }

    private fun showAd(context: SplashContext, ad: SplashAdBean) {
        SplashAdHelper.newHelper()
                .show(context.activity, ad, context.contentGroup, object : Callback {
                    // Load success, show and click need no action, because the ad stays up until a
                    // skip or a failure.
                    override fun onLoadSuccess(bean: SplashAdBean) {}
                    override fun onShow(bean: SplashAdBean) {}
                    override fun onAdClick(bean: SplashAdBean) {}
                    override fun onSkipClick(bean: SplashAdBean) {
                        context.countDown(this@AdSplashDelegate)
                    }

                    override fun onFail(bean: SplashAdBean, code: Int, message: String?) {
                        context.countDown(this@AdSplashDelegate)
                    }
                })
    }

    override fun getHomeIntent(context: SplashContext, intent: Intent?): Intent? {
        return intent
    }
}
