/*
 * Hands out the Application as a plain Context. getContext() throws
 * UninitializedPropertyAccessException if it is called before AppLife has set it.
 */
package com.garverix.component.context

import android.app.Application
import android.content.Context

/**
 * 全局Context，由[AppLife]在Application attachBaseContext时设置.
 */
object ContextProvider {

    internal lateinit var application: Application

    @JvmStatic
    fun getContext(): Context = application
}
