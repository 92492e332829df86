/*
 * Declares six hooks. The three attach hooks receive the base Context together with the
 * Application, and the three create hooks receive only the Application. AbsAppLifecycle supplies
 * empty versions of all six.
 */
package com.garverix.component.sdk.core

import android.app.Application
import android.content.Context

/**
 * 模块初始化入口，[CoreApplication]按顺序回调.
 */
interface AppLifecycle {

    fun onPreAttachBaseContext(application: Application, baseContext: Context)

    fun onAttachBaseContext(application: Application, baseContext: Context)

    fun onAttachBaseContextCalled(application: Application, baseContext: Context)

    fun onPreCreate(application: Application)

    fun onCreate(application: Application)

    fun onCreateCalled(application: Application)
}
