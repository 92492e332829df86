/*
 * All six AppLifecycle hooks have empty bodies. For example, AppLife overrides only
 * onAttachBaseContext and inherits no-ops for the other attach and create hooks.
 */
package com.garverix.component.sdk.core

import android.app.Application
import android.content.Context

/**
 * [AppLifecycle]的空实现，子类只覆写需要的回调.
 */
abstract class AbsAppLifecycle : AppLifecycle {

    override fun onPreAttachBaseContext(application: Application, baseContext: Context) {}

    override fun onAttachBaseContext(application: Application, baseContext: Context) {}

    override fun onAttachBaseContextCalled(application: Application, baseContext: Context) {}

    override fun onPreCreate(application: Application) {}

    override fun onCreate(application: Application) {}

    override fun onCreateCalled(application: Application) {}
}
