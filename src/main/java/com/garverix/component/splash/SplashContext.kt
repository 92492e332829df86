package com.garverix.component.splash

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout

/**
 * What the splash gives its delegates.
 */
interface SplashContext {

    val context: Context

    val activity: Activity

    /**
     * The group a splash ad fills.
     */
    val contentGroup: FrameLayout

    /**
     * Marks the delegate's step done; may be called from any thread.
     */
    fun countDown(delegate: SplashDelegate)
}
