package com.garverix.component.ad

import android.os.Looper
import com.garverix.component.ad.baidu.BaiduAdHelper
import com.garverix.component.ad.tencent.TencentAdHelper
import com.garverix.component.ad.tt.TtAdHelper
import com.ixnolia.kwxxx.config.Config
import com.ixnolia.kwxxx.config.ConfigStore
import com.ixnolia.kwxxx.user.User
import com.ixnolia.kwxxx.user.UserStore
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** The app ids /common/config of apistub gives. */
val SERVER_IDS = arrayOf("a0000000", "1100000000", "5000000")

/** Idles the main looper without moving its clock until [done] (10 s real time at most). */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
    assertTrue(done())
}

/** Moves the main looper's clock, running what falls due. */
fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS)

/** The app ids (Baidu, Tencent, TouTiao) the ad helpers read from the config. */
fun setAppIds(vararg ids: String) {
    ConfigStore.store.config = Config().apply {
        adConfig = Config.AdConfig().apply {
            baiduSdkAppId = ids[0]
            tencentSdkAppId = ids[1]
            toutiaoSdkAppId = ids[2]
        }
    }
}

/** A fresh start of the ad SDKs with [ids], and a user without a token from an earlier server. */
fun freshStart(vararg ids: String) {
    setAppIds(*ids)
    for (helper in listOf(BaiduAdHelper::class.java, TencentAdHelper::class.java, TtAdHelper::class.java)) {
        helper.getDeclaredField("initStatus").apply { isAccessible = true }.setInt(null, 0)
    }
    UserStore.store.user = User(UserStore.user.uuid, null)
}
