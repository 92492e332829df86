/*
 * Combines several splash ad loaders and lets the first one that accepts an ad do the work. isHold
 * is true if any loader accepts the ad. load picks the first match, stores it in loader and
 * forwards to it. resume, pause, countdown and finish go to that stored loader and do nothing
 * while it is null. With no match, including an empty list, the callback gets code -2 and a null
 * loader.
 */
package com.garverix.component.ad.splash

import android.app.Activity
import android.widget.FrameLayout

open class MultiAdLoader(private val list: List<ISplashAdLoader>) : ISplashAdLoader {

    override fun getName(): String = "MultiSplashAdLoader"

    override fun isHold(ad: SplashAdBean): Boolean {
        list.forEach {
            if (isHold(it, ad)) {
                return true
            }
        }
        return false
    }

    /**
     * Both isHold and load go through this hook, so a subclass can change which loader is chosen.
     */
    protected open fun isHold(loader: ISplashAdLoader, bean: SplashAdBean): Boolean {
        return loader.isHold(bean)
    }

    override fun load(activity: Activity, ad: SplashAdBean, group: FrameLayout, callback: ISplashAdCallback) {
        // The first loader that can handle the ad is used for the rest of the session
        list.forEach {
            if (isHold(it, ad)) {
                loader = it
                it.load(activity, ad, group, callback)
                return
            }
        }
        callback.onFail(null, ad, -2, "没有匹配的广告商")
    }

    internal var loader: ISplashAdLoader? = null

    override fun resume(activity: Activity, ad: SplashAdBean) {
        loader?.resume(activity, ad)
    }

    override fun pause(activity: Activity, ad: SplashAdBean) {
        loader?.pause(activity, ad)
    }

    override fun countdown(second: Int) {
        loader?.countdown(second)
    }

    override fun finish(activity: Activity, ad: SplashAdBean) {
        loader?.finish(activity, ad)
    }
}
