/*
 * Shows banner ads through an IBannerAdLoader and walks each bean's fallback chain when a load
 * fails. show wraps the caller's callback, and show0 adapts the loader's IBannerAdCallback events
 * onto that wrapper. A failure on one bean becomes onOnceFail. It either starts show again with
 * the fallback bean or, at the end of the chain, reports onFail. remove and destroy pass straight
 * through to the loader.
 */
package com.garverix.component.ad.banner

import android.app.Activity
import android.view.ViewGroup
import me.quarevan.android.spi.ServiceLoader

/**
 * Banner广告协助器，可以处理Banner广告的展示、移除、销毁和切换命令。
 */
class BannerAdHelper(private val loader: IBannerAdLoader) {

    /**
     * Each attempt in the chain gets a new wrapper around the same caller callback. So for A→B
     * where both fail, the caller gets onFail once, with B and B's code.
     */
    fun show(activity: Activity, group: ViewGroup, bean: BannerAdBean, callback: Callback?) {
        show0(
                activity,
                group,
                bean,
                object : CallbackWrapper(callback) {
                    override fun onOnceFail(bean: BannerAdBean, code: Int, message: String?) {
                        // The wrapper's own onOnceFail runs before the fallback decision.
                        super.onOnceFail(bean, code, message)
                        if (bean.fallBackAdvert != null) {
                            show(activity, group, bean.fallBackAdvert!!, callback)
                        } else {
                            // The final onFail carries the bean that failed last, not the first
                            // bean passed to show.
                            callback?.onFail(bean, code, message)
                        }
                    }
                })
    }

    private fun show0(activity: Activity, group: ViewGroup, bean: BannerAdBean, callback: Callback) {
        // When no loader claims the bean, it fails with code -2 without loading, so its fallback
        // still gets a chance.
        if (!loader.isHold(bean)) {
            callback.onOnceFail(bean, -2, "没有匹配的广告商")
            return
        }

        loader.load(activity, group, bean, object : IBannerAdCallback {
            // Every loader failure, even with a null loader, is sent to onOnceFail so the fallback
            // logic handles it.
            override fun onFail(loader: IBannerAdLoader?, bean: BannerAdBean, code: Int, message: String?) {
                callback.onOnceFail(bean, code, message)
            }

            override fun onLoadSuccess(loader: IBannerAdLoader, bean: BannerAdBean) {
                callback.onLoadSuccess(bean)
            }

            override fun onShow(loader: IBannerAdLoader, bean: BannerAdBean) {
                callback.onShow(bean)
            }

            override fun onClick(loader: IBannerAdLoader, bean: BannerAdBean) {
                callback.onClick(bean)
            }

            override fun onSwitch(loader: IBannerAdLoader, bean: BannerAdBean) {
                callback.onSwitch(bean)
            }

            override fun onClose(loader: IBannerAdLoader, bean: BannerAdBean) {
                callback.onClose(bean)
            }
        })
    }

    /**
     * 移除Banner广告。
     *
     * @param activity Activity
     * @param group ViewGroup
     */
    fun remove(activity: Activity, group: ViewGroup) {
        loader.remove(activity,group)
    }

    /**
     * 销毁和Activity相关联的Banner广告的资源。
     *
     * @param activity Activity
     */
    fun destroy(activity: Activity) {
        loader.destroy(activity)
    }

    companion object {
        /**
         * 创建BannerAdHelper对象实例。
         *
         * @return BannerAdHelper
         */
        @JvmStatic
        fun newHelper(): BannerAdHelper {
            // Every IBannerAdLoader found by ServiceLoader is combined into one
            // MultiBannerAdLoader.
            val list = ServiceLoader.load(IBannerAdLoader::class.java).list()
            val loader = MultiBannerAdLoader(list)
            return BannerAdHelper(loader)
        }
    }
}
