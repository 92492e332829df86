package com.garverix.component.splash

import android.content.Intent

/**
 * 闪屏页的一个步骤，由[SplashActivity]按注册顺序创建并回调.
 */
interface SplashDelegate {

    /**
     * @return true 表示稍后会调用[SplashContext.countDown]；false 表示此步骤已完成.
     */
    fun onCreate(context: SplashContext): Boolean

    /**
     * 所有步骤完成后依次调用，上一个步骤的结果作为[intent]传入，最后的结果将被启动.
     */
    fun getHomeIntent(context: SplashContext, intent: Intent?): Intent?
}
