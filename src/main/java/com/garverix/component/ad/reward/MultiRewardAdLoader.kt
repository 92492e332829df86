package com.garverix.component.ad.reward

import android.app.Activity

/**
 * Loaders are tried in list order, so an earlier entry wins when several can hold the same ad.
 */
open class MultiRewardAdLoader(private val list: List<IRewardAdLoader>) : IRewardAdLoader {

    override fun getName(): String = "MultiRewardAdLoader"

    override fun isHold(ad: RewardAdBean): Boolean {
        list.forEach {
            if (isHold(it, ad)) {
                return true
            }
        }
        return false
    }

    protected open fun isHold(loader: IRewardAdLoader, bean: RewardAdBean): Boolean {
        return loader.isHold(bean)
    }

    override fun load(activity: Activity, ad: RewardAdBean, callback: IRewardAdCallback) {
        list.forEach {
            if (isHold(it, ad)) {
                it.load(activity, ad, callback)
                return
            }
        }
        callback.onFail(null, ad, -2, "没有匹配的广告商")
    }
}
