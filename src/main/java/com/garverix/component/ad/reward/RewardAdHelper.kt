/*
 * Shows reward video ads through an IRewardAdLoader and falls back along each bean's
 * fallbackAdvert chain. show wraps the caller's callback, and show0 adapts loader events,
 * including play completion and skip, onto that wrapper. Every failure first goes to onOnceFail.
 * That handler either calls show again with the fallback bean or reports the last failure through
 * onFail.
 */
package com.garverix.component.ad.reward

import android.app.Activity
import me.quarevan.android.spi.ServiceLoader

/**
 * Reward广告协助器，可以处理Reward广告的展示等命令。
 */
class RewardAdHelper(private val loader: IRewardAdLoader) {

    /**
     * 展示奖励视屏的处理。
     *
     * @param activity Activity
     * @param bean RewardAdBean
     * @param callback 展示奖励视屏结果的回调接口
     */
    fun show(activity: Activity, bean: RewardAdBean, callback: Callback?) {
        // A new wrapper is built for each bean in the chain. For A→B→C where all fail, the caller
        // gets one onFail, for C.
        show0(activity, bean, object : CallbackWrapper(callback) {
            override fun onOnceFail(bean: RewardAdBean, code: Int, message: String?) {
                // The base handling runs before deciding whether to retry with a fallback.
                super.onOnceFail(bean, code, message)
                if (bean.fallBackAdvert != null) {
                    show(activity, bean.fallBackAdvert!!, callback)
                } else {
                    callback?.onFail(bean, code, message)
                }
            }

        })
    }

    private fun show0(activity: Activity, bean: RewardAdBean, callback: Callback) {
        if (!loader.isHold(bean)) {
            // With no matching provider, the result is failure code -2. This goes through the same
            // fallback path as a loader failure.
            callback.onOnceFail(bean, -2, "没有匹配的广告商")
            return
        }

        loader.load(activity, bean, object : IRewardAdCallback {
            override fun onLoadSuccess(loader: IRewardAdLoader, bean: RewardAdBean) {
                callback.onLoadSuccess(bean)
            }

            // A loader failure, even with a null loader, becomes onOnceFail so the fallback chain
            // is used.
            override fun onFail(loader: IRewardAdLoader?, bean: RewardAdBean, code: Int, message: String?) {
                callback.onOnceFail(bean, code, message)
            }

            override fun onShow(loader: IRewardAdLoader, bean: RewardAdBean) {
                callback.onShow(bean)
            }

            override fun onClick(loader: IRewardAdLoader, bean: RewardAdBean) {
                callback.onClick(bean)
            }

            override fun onClose(loader: IRewardAdLoader, bean: RewardAdBean) {
                callback.onClose(bean)
            }

            // Play completion is forwarded separately from close. OnPlayedCallback relies on this
            // event coming before onClose.
            override fun onPlayCompletion(loader: IRewardAdLoader, bean: RewardAdBean) {
                callback.onPlayCompletion(bean)
            }

            override fun onSkip(loader: IRewardAdLoader, bean: RewardAdBean) {
                callback.onSkip(bean)
            }
        })
    }

    companion object {
        /**
         * 创建RewardAdHelper对象实例。
         *
         * @return RewardAdHelper
         */
        @JvmStatic
        fun newHelper(): RewardAdHelper {
            // Every IRewardAdLoader found by ServiceLoader is combined into one
            // MultiRewardAdLoader.
            val list = ServiceLoader.load(IRewardAdLoader::class.java).list()
            val loader = MultiRewardAdLoader(list)
            return RewardAdHelper(loader)
        }
    }
}
