/*
 * Carries banner ad data. It adds an optional fallback banner that BannerAdHelper shows when this
 * one fails, so banners can form a chain.
 */
package com.garverix.component.ad.banner

import com.google.gson.annotations.SerializedName
import com.garverix.component.ad.bean.AdBean

/**
 * Banner广告，请使用此对象传递数据。
 */
class BannerAdBean : AdBean {

    @SerializedName("fallBackAdvert")
    var fallBackAdvert: BannerAdBean? = null

    constructor() : super()

    constructor(bean: AdBean) : super(bean)
}
