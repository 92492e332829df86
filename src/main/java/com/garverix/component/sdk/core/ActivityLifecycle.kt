/*
 * Extends the platform ActivityLifecycleCallbacks with one extra hook, so a single object can be
 * registered with the Application and still receive onPreActivityCreate.
 */
package com.garverix.component.sdk.core

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Activity生命周期监听，[onPreActivityCreate]由[AbsBaseActivity]在super.onCreate之前触发.
 */
interface ActivityLifecycle : Application.ActivityLifecycleCallbacks {

    fun onPreActivityCreate(activity: Activity, bundle: Bundle?)
}
