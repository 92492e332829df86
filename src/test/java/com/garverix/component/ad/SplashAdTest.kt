/*
 * Exercises splash ads through AdSplashDelegate and SplashAdHelper inside a bare Robolectric
 * activity whose whole content is one FrameLayout. A fake SplashContext records when the splash
 * hands control on by calling countDown, and a recording callback turns each ad event into a
 * string. The tests cover the server-driven splash, a failed fetch, ads no loader holds or whose
 * SDK cannot start, the load timeout, and the skip countdown pausing while the user is away after
 * a click.
 */
package com.garverix.component.ad

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import apistub.ApiServer
import com.garverix.component.ad.splash.AdSplashDelegate
import com.garverix.component.ad.splash.Callback
import com.garverix.component.ad.splash.ISplashAdCallback
import com.garverix.component.ad.splash.ISplashAdLoader
import com.garverix.component.ad.splash.MultiAdLoader
import com.garverix.component.ad.splash.SplashAdBean
import com.garverix.component.ad.splash.SplashAdHelper
import com.garverix.component.splash.SplashContext
import com.garverix.component.splash.SplashDelegate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class SplashAdTest {

    private var server: ApiServer? = null
    private lateinit var controller: ActivityController<Activity>
    private lateinit var group: FrameLayout
    /**
     * Delegates that asked the splash to go on; the list stays empty while the ad is still
     * counting down.
     */
    private val countDowns = mutableListOf<SplashDelegate>()
    private val events = mutableListOf<String>()

    private val splash = object : SplashContext {
        override val context: Context get() = controller.get()
        override val activity: Activity get() = controller.get()
        override val contentGroup: FrameLayout get() = group
        override fun countDown(delegate: SplashDelegate) {
            countDowns += delegate
        }
    }

    private val callback = object : Callback {
        override fun onLoadSuccess(bean: SplashAdBean) { events += "load" }
        override fun onShow(bean: SplashAdBean) { events += "show" }
        override fun onAdClick(bean: SplashAdBean) { events += "click" }
        override fun onSkipClick(bean: SplashAdBean) { events += "skip" }
        override fun onFail(bean: SplashAdBean, code: Int, message: String?) { events += "fail $code" }
    }

    @Before
    fun setUp() {
        freshStart(*SERVER_IDS)
        controller = Robolectric.buildActivity(Activity::class.java).setup()
        group = FrameLayout(controller.get())
        // Ad views are added to this group, which is the activity's whole content.
        controller.get().setContentView(group)
    }

    @After
    fun tearDown() {
        server?.stop()
    }

    /**
     * Every bean uses the same slot, so only adName differs between the ads.
     */
    private fun ad(name: String) = SplashAdBean().apply { adName = name; adSenseId = "800000001" }

    private fun show(helper: SplashAdHelper, name: String) = helper.show(controller.get(), ad(name), group, callback)

    /**
     * Child 0 is the ad view and child 1 the skip countdown text.
     */
    private fun skipText() = (group.getChildAt(1) as TextView).text.toString()

    @Test
    fun splashShowsTheServersAdCountingDownThenGoesOn() {
        server = ApiServer.start()
        val delegate = AdSplashDelegate()
        assertTrue(delegate.onCreate(splash))
        // Two children: the ad and its skip text.
        idleUntil { group.childCount == 2 }
        val seen = mutableListOf(skipText())
        // Five one-second ticks take the text from Skip 5 down to Skip 0, and countDown is called
        // only after the last one.
        repeat(5) {
            assertTrue(countDowns.isEmpty())
            idleFor(1000)
            seen += skipText()
        }
        assertEquals(listOf("Skip 5", "Skip 4", "Skip 3", "Skip 2", "Skip 1", "Skip 0"), seen)
        assertEquals(listOf(delegate), countDowns)
    }

    @Test
    fun failedFetchGoesOnAtOnce() {
        val delegate = AdSplashDelegate()
        // No server is running, so the fetch fails.
        delegate.onCreate(splash)
        idleUntil { countDowns.isNotEmpty() }
        assertEquals(listOf(delegate), countDowns)
        // Nothing was added to the screen before going on.
        assertEquals(0, group.childCount)
    }

    @Test
    fun adNoLoaderHoldsOrWhoseSdkCannotStartFailsAtOnceAndInitIsTriedAgain() {
        show(SplashAdHelper.newHelper(), "nobody")
        freshStart("", "", "")
        show(SplashAdHelper.newHelper(), "toutiao_sdk_info")
        // "nobody" has no loader (-2) and the TouTiao SDK cannot start without an app id (-3);
        // both fail without any waiting.
        assertEquals(listOf("fail -2", "fail -3"), events)

        // A failed init for want of an app id is tried again once the config holds one.
        setAppIds(*SERVER_IDS)
        show(SplashAdHelper.newHelper(), "toutiao_sdk_info")
        idleUntil { events.size == 4 }
        assertEquals(listOf("fail -2", "fail -3", "load", "show"), events)
    }

    @Test
    fun loadTimeoutFinishesTheLoaderAndFails() {
        val silent = object : ISplashAdLoader {
            override fun getName() = "silent"
            // Claims every ad but never calls back, so only the timeout can end the load.
            override fun isHold(ad: SplashAdBean) = true
            override fun load(activity: Activity, ad: SplashAdBean, group: FrameLayout, callback: ISplashAdCallback) {}
            override fun countdown(second: Int) {}
            override fun pause(activity: Activity, ad: SplashAdBean) {}
            override fun resume(activity: Activity, ad: SplashAdBean) {}
            override fun finish(activity: Activity, ad: SplashAdBean) { events += "finish" }
        }
        show(SplashAdHelper(MultiAdLoader(listOf(silent))), "any")
        // One millisecond before COUNT_DOWN_TIME, nothing has happened.
        idleFor(SplashAdHelper.COUNT_DOWN_TIME - 1)
        assertTrue(events.isEmpty())
        idleFor(1)
        // At the timeout the loader is finished first, and then the failure -4 is reported.
        assertEquals(listOf("finish", "fail -4"), events)
    }

    @Test
    fun countdownStopsWhileTheUserIsAwayAfterAClick() {
        show(SplashAdHelper.newHelper(), "toutiao_sdk_info")
        idleUntil { group.childCount == 2 }
        // After one tick the text reads Skip 4.
        idleFor(1000)
        group.getChildAt(0).performClick()
        controller.pause()
        idleFor(3000)
        // Three seconds away leave the countdown where it stopped.
        assertEquals("Skip 4", skipText())

        // Resuming draws a frame first, so the ticks come a few milliseconds later than before.
        controller.resume()
        // 3500 ms covers the three ticks from Skip 4 to Skip 1 despite their later start.
        idleFor(3500)
        assertEquals("Skip 1", skipText())
        assertEquals(listOf("load", "show", "click"), events)
        idleFor(1000)
        // The last tick ends the countdown with a skip event.
        assertEquals("skip", events.last())
    }

    @Test
    fun secondClickAfterComingBackStillCountsDownOnceAndSkipsOnce() {
        show(SplashAdHelper.newHelper(), "toutiao_sdk_info")
        idleUntil { group.childCount == 2 }
        repeat(2) {
            group.getChildAt(0).performClick()
            controller.pause()
            controller.resume()
        }
        // Six seconds cover the whole countdown; two clicks with two returns still give only one
        // skip.
        idleFor(6000)
        assertEquals(listOf("load", "show", "click", "click", "skip"), events)
    }
}
