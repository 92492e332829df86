/*
 * Turns off TalkingData's verbose logging when the main process is created. It only changes that
 * setting and initializes no SDK.
 */
package com.ixnolia.kwxxx

import android.app.Application

import com.garverix.component.sdk.core.AbsAppLifecycle
import com.garverix.component.sdk.core.MainProcessAppLifecycle
import com.tendcloud.appcpa.TalkingDataAppCpa

class ReleaseAppLife : AbsAppLifecycle(), MainProcessAppLifecycle {

    override fun onCreateCalled(application: Application) {
        // 生产环境下关闭数据上报日志
        TalkingDataAppCpa.setVerboseLogDisable()
    }

}
