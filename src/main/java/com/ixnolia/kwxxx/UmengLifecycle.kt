/*
 * Forwards each activity's resume and pause to Umeng's MobclickAgent, which uses them to measure
 * page and session time.
 */
package com.ixnolia.kwxxx

import android.app.Activity

import com.garverix.component.sdk.core.AbsActivityLifecycle
import com.umeng.analytics.MobclickAgent

class UmengLifecycle : AbsActivityLifecycle() {

    override fun onActivityResumed(activity: Activity) {
        MobclickAgent.onResume(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        MobclickAgent.onPause(activity)
    }

}
