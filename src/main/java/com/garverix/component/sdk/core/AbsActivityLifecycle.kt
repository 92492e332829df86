/*
 * All eight methods shown have empty bodies, so a subclass that overrides nothing reacts to no
 * activity event. The pre and post variants that newer platform levels add to
 * ActivityLifecycleCallbacks keep their default bodies.
 */
package com.garverix.component.sdk.core

import android.app.Activity
import android.os.Bundle

/**
 * [ActivityLifecycle]的空实现，子类只覆写需要的回调.
 */
abstract class AbsActivityLifecycle : ActivityLifecycle {

    override fun onPreActivityCreate(activity: Activity, bundle: Bundle?) {}

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
