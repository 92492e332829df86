/*
 * Sets up analytics for the main process. MultiDex is installed before the base context is
 * attached. On create, the app's channel is read once and passed to both Umeng and TalkingData.
 * Registering UmengLifecycle makes every later activity resume and pause report to Umeng.
 */
package com.ixnolia.kwxxx

import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

import com.garverix.component.channel.getChannel
import com.garverix.component.sdk.core.AbsAppLifecycle
import com.garverix.component.sdk.core.MainProcessAppLifecycle
import com.tendcloud.appcpa.TalkingDataAppCpa
import com.umeng.commonsdk.UMConfigure

class AppLife : AbsAppLifecycle(), MainProcessAppLifecycle {

    override fun onPreAttachBaseContext(application: Application, baseContext: Context) {
        // This runs in the pre-attach hook so that classes kept in secondary dex files can be
        // loaded by anything that runs afterwards.
        MultiDex.install(baseContext)
    }

    override fun onCreateCalled(application: Application) {
        // 友盟SDK初始化
        val channel = application.getChannel()
        UMConfigure.init(application, "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, "")
        application.registerActivityLifecycleCallbacks(UmengLifecycle())
        // TalkingData SDK初始化
        TalkingDataAppCpa.init(application, "YOUR_TALKINGDATA_APP_ID", channel)
    }

}
