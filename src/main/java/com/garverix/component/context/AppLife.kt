/*
 * Implements both process-specific lifecycle interfaces, so the same object serves main and child
 * processes. It overrides only the attach step.
 */
package com.garverix.component.context

import android.app.Application
import android.content.Context

import com.garverix.component.sdk.core.AbsAppLifecycle
import com.garverix.component.sdk.core.ChildProcessAppLifecycle
import com.garverix.component.sdk.core.MainProcessAppLifecycle

/**
 * Keeps the application for [ContextProvider] in every process.
 */
class AppLife : AbsAppLifecycle(), MainProcessAppLifecycle, ChildProcessAppLifecycle {

    override fun onAttachBaseContext(application: Application, baseContext: Context) {
        // Until this runs, ContextProvider.getContext() fails on the unset lateinit field.
        ContextProvider.application = application
    }
}
