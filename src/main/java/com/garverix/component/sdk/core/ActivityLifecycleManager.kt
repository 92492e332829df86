/*
 * Keeps one process-wide list of ActivityLifecycle listeners and sends each activity event to them
 * in the order they were added. CoreApplication adds and removes entries as it registers and
 * unregisters platform callbacks, and AbsBaseActivity fires the pre-create event.
 */
package com.garverix.component.sdk.core

import android.app.Activity
import android.os.Bundle

import java.util.LinkedList

/**
 * 生命周期管理类.
 */
class ActivityLifecycleManager private constructor() {

    companion object {
        val INSTANCE = ActivityLifecycleManager()
    }

    /**
     * 用来维护监听器的队列.
     */
    private val mList = LinkedList<ActivityLifecycle>()

    /**
     * 注册并维护监听器.
     */
    fun registerActivityLifecycle(lifecycle: ActivityLifecycle) {
        // Duplicates are kept, so a listener added twice is called twice for each event.
        mList.add(lifecycle)
    }

    /**
     * 移除监听器.
     */
    fun unregisterActivityLifecycle(lifecycle: ActivityLifecycle) {
        // Removes only the first matching occurrence, so one remove undoes one add.
        mList.remove(lifecycle)
    }

    /**
     * Only this dispatcher accepts a null bundle, which is the case when there is no saved state.
     */
    fun callOnPreActivityCreate(activity: Activity, bundle: Bundle?) {
        mList.forEach { it.onPreActivityCreate(activity, bundle) }
    }

    fun callOnActivityCreated(activity: Activity, bundle: Bundle) {
        mList.forEach { it.onActivityCreated(activity, bundle) }
    }

    fun callOnActivityStarted(activity: Activity) {
        mList.forEach { it.onActivityStarted(activity) }
    }

    fun callOnActivityResumed(activity: Activity) {
        mList.forEach { it.onActivityResumed(activity) }
    }

    fun callOnActivityPaused(activity: Activity) {
        mList.forEach { it.onActivityPaused(activity) }
    }

    fun callOnActivityStopped(activity: Activity) {
        mList.forEach { it.onActivityStopped(activity) }
    }

    fun callOnActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
        mList.forEach { it.onActivitySaveInstanceState(activity, bundle) }
    }

    fun callOnActivityDestroyed(activity: Activity) {
        mList.forEach { it.onActivityDestroyed(activity) }
    }
}
