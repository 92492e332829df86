/*
 * Boots the app under Robolectric the way Android does and checks the start-up path end to end
 * against a local ApiServer. Each test starts its own server and resets the stored user to the
 * same uuid with no token, so the splash has to log in before it opens the game. The pump helper
 * drives the asynchronous parts: it advances the main looper's clock while real time passes, so
 * both delayed main-thread posts and background network calls can finish before the assertions
 * run.
 */
package com.ixnolia.kwxxx.boot

import android.os.Looper
import apistub.ApiServer
import com.garverix.component.channel.getChannel
import com.garverix.component.context.ContextProvider
import com.garverix.component.sdk.core.CoreApplication
import com.garverix.component.splash.SplashActivity
import com.garverix.provider.TextProvider
import com.ixnolia.kwxxx.config.Config
import com.ixnolia.kwxxx.config.ConfigStore
import com.ixnolia.kwxxx.game.GameActivity
import com.ixnolia.kwxxx.http.DataMapFunction
import com.ixnolia.kwxxx.http.HttpHelper
import com.ixnolia.kwxxx.user.User
import com.ixnolia.kwxxx.user.UserStore
import me.quarevan.android.spi.ServiceLoader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.TimeUnit

/** The start as Android runs it: CoreApplication from the manifest, then the launcher. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /**
     * A fresh server for each test, started in setUp and stopped in tearDown.
     */
    private lateinit var server: ApiServer

    @Before
    fun setUp() {
        server = ApiServer.start()
        // A token from an earlier server would first be refused; start as a first launch.
        UserStore.store.user = User(UserStore.user.uuid, null)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** Idles the main looper, moving its clock a second at a time, until [done] (10 s real time at most). */
    private fun pump(done: () -> Boolean) {
        // The deadline is in real time because the awaited work may run on background threads,
        // which the looper's clock cannot speed up.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            // Advancing the clock a second per round lets delayed posts fire without waiting for
            // them in real time.
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        }
        // Checks done once more, so a timeout fails here rather than in a later, less telling
        // assertion.
        assertTrue(done())
    }

    /**
     * setup() runs create, start, resume and visible, so the splash's delegates have run by the
     * time this returns.
     */
    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    @Test
    fun bootRunsTheRegisteredLifecyclesInOrder() {
        // The application object is built from the manifest before the test body runs, so its
        // start-up log lines are already recorded when they are read below.
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is CoreApplication)
        assertSame(app, ContextProvider.getContext())
        val channel = app.getChannel()
        // The verbose-log switch must be logged before the init line, and the init line carries
        // the app's channel.
        assertEquals(listOf("verbose log disabled", "init appId=YOUR_TALKINGDATA_APP_ID channel=$channel"),
                ShadowLog.getLogsForTag("TalkingDataAppCpa").map { it.msg })
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").single().msg.contains("channel=$channel"))

        launch()
        // The resumed splash is the last page the analytics agent was told about.
        assertEquals("onResume " + SplashActivity::class.java.name,
                ShadowLog.getLogsForTag("MobclickAgent").last().msg)
    }

    @Test
    fun splashLogsInThenOpensTheGame() {
        val splash = launch()
        // The splash asks to start another activity only after the login finishes.
        pump { shadowOf(splash).peekNextStartedActivity() != null }
        // Without a stored token the splash waited for the login.
        assertNotNull(UserStore.user.token)
        assertEquals(GameActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)

        // The server takes the stored token.
        var points: Int? = null
        // The result arrives through the subscriber; reading isDisposed only uses up the returned
        // Disposable.
        HttpHelper.api.getPacket().map(DataMapFunction()).subscribe({ points = it }, { throw it }).isDisposed
        pump { points != null }
        // A fresh login starts at zero points on the server.
        assertEquals(0, points)
    }

    @Test
    fun splashFetchesTheConfigTheAdHelpersRead() {
        // Resetting the stored config empties the provider's ad ids before the splash fetches new
        // ones.
        ConfigStore.store.config = Config()
        // The same provider instance is read again after the fetch, so it has to read the current
        // config rather than keep its own copy.
        val provider = ServiceLoader.load(TextProvider::class.java).first { it.isHold("tencentAppId") }
        assertEquals("", provider["tencentAppId"])

        launch()
        pump { ConfigStore.config.adConfig != null }
        assertEquals(listOf("a0000000", "1100000000", "5000000"),
                listOf("baiduAppId", "tencentAppId", "toutiaoAppId").map { provider[it] })
    }
}
