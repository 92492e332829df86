/*
 * Adds nothing to AdBean. The copy constructor takes over adName and adSenseId.
 */
package com.garverix.component.ad.splash

import com.garverix.component.ad.bean.AdBean

/**
 * 开屏广告，请使用此对象传递数据。
 */
class SplashAdBean : AdBean {

    constructor() : super()

    constructor(bean: AdBean) : super(bean)
}
