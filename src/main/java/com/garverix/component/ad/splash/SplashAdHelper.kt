/*
 * Shows one splash ad through a MultiAdLoader and runs its countdown. show posts timeoutRunnable
 * after COUNT_DOWN_TIME and starts the load with an AdCallback. A successful load removes that
 * timeout and starts a once-per-second countdown that reports the remaining seconds to the loader
 * and runs timeoutRunnable when the time is used up. A click on the ad registers a Lifecycle
 * listener that pauses and resumes the countdown along with the activity. The finish flag, set by
 * a timeout, a failure or a skip, turns later countdown steps and AdCallback events into no-ops.
 */
package com.garverix.component.ad.splash

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.widget.FrameLayout

import me.quarevan.android.spi.ServiceLoader

class SplashAdHelper(private val loader: MultiAdLoader) {

    companion object {
        /**
         * Milliseconds used both as the load timeout and as the length of the countdown.
         */
        @JvmField
        val COUNT_DOWN_TIME = 5000L

        @JvmStatic
        fun newHelper(): SplashAdHelper {
            // Wraps the ISplashAdLoader services that ServiceLoader lists in a new MultiAdLoader.
            val list = ServiceLoader.load(ISplashAdLoader::class.java).list()
            val loader = MultiAdLoader(list)
            return SplashAdHelper(loader)
        }
    }

    private lateinit var timeoutRunnable: Runnable
    private var callback: Callback? = null
    private lateinit var ad: SplashAdBean
    private lateinit var handler: Handler
    private lateinit var container: FrameLayout
    private lateinit var activity: Activity

    @Volatile
    private var finish = false
    private var lifecycle: Lifecycle? = null

    fun show(activity: Activity, ad: SplashAdBean, container: FrameLayout, callback: Callback?) {
        // Returning here leaves the lateinit fields unset, so no timeout, load or countdown
        // follows.
        if (!loader.isHold(ad)) {
            callback?.onFail(ad, -2, "没有匹配的开屏广告商")
            return;
        }
        this.activity = activity
        this.container = container;
        this.ad = ad
        this.callback = callback
        // Runs on load timeout, or when the countdown has elapsed once the ad is shown
        timeoutRunnable = Runnable {
            finish = true
            loader.finish(this.activity, ad)
            // countdownRunnable is assigned only in startCountdown after a successful load. An
            // initialized runnable therefore means the countdown ran out, which is reported as a
            // skip; otherwise the load timed out.
            if (this::countdownRunnable.isInitialized) {
                callback?.onSkipClick(ad)
            } else {
                callback?.onFail(ad, -4, "加载广告超时")
            }
        }
        handler = Handler(Looper.getMainLooper())
        handler.postDelayed(timeoutRunnable, COUNT_DOWN_TIME)
        loader.load(activity, ad, container, AdCallback())
    }

    internal lateinit var countdownRunnable: Runnable
    /**
     * Milliseconds of countdown that have passed, summed across ticks and pauses.
     */
    private var countDownWaitTime: Long = 0
    /**
     * elapsedRealtime of the last tick or resume, used as the base for the next delta.
     */
    private var countdownPostTime: Long = 0

    private fun startCountdown() {
        if (finish) {
            return
        }
        // Example: the first run reports rint(5000/1000) = 5, and a tick 1000 ms later reports 4.
        // The tick at 5000 ms reports 0 and runs timeoutRunnable. Math.rint rounds halves to even,
        // so 2500 ms left shows as 2.
        countdownRunnable = Runnable {
            val now = SystemClock.elapsedRealtime()
            val delta = now - countdownPostTime
            countDownWaitTime += delta
            val remainingTime: Double = (COUNT_DOWN_TIME - countDownWaitTime).toDouble()
            val countDown = Math.rint(remainingTime / 1000.0).toInt()
            loader.countdown(countDown)
            if (countDownWaitTime < COUNT_DOWN_TIME) {
                countdownPostTime = now
                handler.postDelayed(countdownRunnable, 1000)
            } else {
                timeoutRunnable.run()
            }
        }
        countdownPostTime = SystemClock.elapsedRealtime()
        countdownRunnable.run()
    }

    private fun pauseCountdown() {
        if (finish) {
            return
        }
        loader.pause(activity, ad)
        handler.removeCallbacks(countdownRunnable)
        // The time since the last tick counts, so resumeCountdown waits out only the rest of the second.
        countDownWaitTime += SystemClock.elapsedRealtime() - countdownPostTime
    }

    private fun resumeCountdown() {
        if (finish) {
            return
        }
        loader.resume(activity, ad)
        // Example: if the countdown is paused 300 ms after the tick at 2000 ms, countDownWaitTime
        // is 2300. The next tick is then posted after (5000 - 2300) % 1000 = 700 ms and reports 2.
        // A remainder that is a whole second gives a delay of 0.
        countdownPostTime = SystemClock.elapsedRealtime()
        // Wait out the rest of the interrupted second before the next tick
        handler.postDelayed(countdownRunnable, (COUNT_DOWN_TIME - countDownWaitTime) % 1000)
    }

    private fun cancelCountdown() {
        if (finish) {
            return
        }
        // Once finish is set, AdCallback events and lifecycle pauses and resumes are ignored.
        finish = true
        handler.removeCallbacks(countdownRunnable)
    }

    inner class AdCallback : ISplashAdCallback {
        override fun onFail(loader: ISplashAdLoader?, bean: SplashAdBean, code: Int, message: String?) {
            if (finish) {
                return
            }
            finish = true
            // The pending timeout is removed so that it cannot report a second result.
            handler.removeCallbacks(timeoutRunnable)
            // A failure after the load succeeded also ends the countdown, so no skip follows it.
            if (this@SplashAdHelper::countdownRunnable.isInitialized) {
                handler.removeCallbacks(countdownRunnable)
            }
            callback?.onFail(bean, code, message)
        }

        override fun onLoadSuccess(loader: ISplashAdLoader, bean: SplashAdBean) {
            if (finish) {
                return
            }
            callback?.onLoadSuccess(bean)
            // From here on, the countdown rather than the load timeout decides when the ad ends.
            handler.removeCallbacks(timeoutRunnable)
            startCountdown()
        }

        override fun onShow(loader: ISplashAdLoader, bean: SplashAdBean) {
            if (finish) {
                return
            }
            callback?.onShow(bean)
        }

        override fun onAdClick(loader: ISplashAdLoader, bean: SplashAdBean) {
            if (finish) {
                return
            }
            callback?.onAdClick(bean)
            // Pause the countdown while the user is away from the splash screen. One listener
            // serves every click, so the countdown is paused and resumed once.
            if (lifecycle == null) {
                lifecycle = Lifecycle()
                activity.application.registerActivityLifecycleCallbacks(lifecycle)
            }
        }

        override fun onSkipClick(loader: ISplashAdLoader, bean: SplashAdBean) {
            if (finish) {
                return
            }
            cancelCountdown()
            callback?.onSkipClick(bean)
        }
    }

    /**
     * Reacts only to events of the activity the ad was shown in, and unregisters itself when that
     * activity is destroyed.
     */
    inner class Lifecycle : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {
            if (activity == this@SplashAdHelper.activity) {
                pauseCountdown()
            }
        }

        override fun onActivityResumed(activity: Activity) {
            if (activity == this@SplashAdHelper.activity) {
                resumeCountdown()
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (activity == this@SplashAdHelper.activity) {
                activity.application.unregisterActivityLifecycleCallbacks(this)
            }
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }
    }

}
