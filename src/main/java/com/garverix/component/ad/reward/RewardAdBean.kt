/*
 * Holds reward video ad data. It extends AdBean with the name of the module making the request and
 * an optional fallback reward ad that RewardAdHelper tries after this one fails. Both fields map
 * to Gson JSON keys.
 */
package com.garverix.component.ad.reward

import com.google.gson.annotations.SerializedName
import com.garverix.component.ad.bean.AdBean

/**
 * 激励视屏的Bean对象。
 */
open class RewardAdBean : AdBean {

    @JvmField
    @SerializedName("formModule")
    var formModule: String? = null//激励视屏的模块名

    @JvmField
    @SerializedName("fallBackAdvert")
    var fallBackAdvert: RewardAdBean? = null//失败时使用的备用激励视屏广告

    constructor() : super()

    constructor(bean: AdBean, formModule: String) : super(bean) {
        this.formModule = formModule
    }

    /**
     * A null fallbackAdvert ends the chain, so a failure goes straight to the caller's onFail.
     */
    constructor(bean: AdBean, formModule: String, fallBackAdvert: RewardAdBean?) : super(bean) {
        this.formModule = formModule
        this.fallBackAdvert = fallBackAdvert
    }
}
