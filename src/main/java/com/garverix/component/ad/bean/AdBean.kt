package com.garverix.component.ad.bean

import com.google.gson.annotations.SerializedName

/**
 * 广告的基础数据：广告商名称和广告位ID。
 */
open class AdBean {

    /**
     * Names the ad network; each loader's isHold compares it, e.g. "baidu_info".
     */
    @JvmField
    @SerializedName("adName")
    var adName: String? = null

    @JvmField
    @SerializedName("adSenseId")
    var adSenseId: String? = null

    constructor()

    constructor(bean: AdBean) {
        this.adName = bean.adName
        this.adSenseId = bean.adSenseId
    }
}
