package com.garverix.component.ad.banner

import android.app.Activity
import android.view.ViewGroup

/**
 * Loaders are tried in list order, so an earlier entry wins when several can hold the same ad.
 * remove and destroy reach every loader, since banners of several loaders may be shown in turn.
 */
open class MultiBannerAdLoader(private val list: List<IBannerAdLoader>) : IBannerAdLoader {

    override fun getName(): String = "MultiBannerAdLoader"

    override fun isHold(ad: BannerAdBean): Boolean {
        list.forEach {
            if (isHold(it, ad)) {
                return true
            }
        }
        return false
    }

    protected open fun isHold(loader: IBannerAdLoader, bean: BannerAdBean): Boolean {
        return loader.isHold(bean)
    }

    override fun load(activity: Activity, group: ViewGroup, ad: BannerAdBean, callback: IBannerAdCallback) {
        list.forEach {
            if (isHold(it, ad)) {
                it.load(activity, group, ad, callback)
                return
            }
        }
        callback.onFail(null, ad, -2, "没有匹配的广告商")
    }

    override fun remove(activity: Activity, group: ViewGroup) {
        list.forEach { it.remove(activity, group) }
    }

    override fun destroy(activity: Activity) {
        list.forEach { it.destroy(activity) }
    }
}
