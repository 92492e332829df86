/*
 * Drives the banner ads of the game screen and of BannerAdHelper against the local ApiServer, with
 * Robolectric's paused main looper standing in for time. The tests check three things: the
 * server's banner shows and is replaced every 20 seconds, failures are retried and counted, and a
 * failing bean hands over along its fallBackAdvert chain.
 */
package com.garverix.component.ad

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import apistub.ApiServer
import com.baidu.mobads.AdView
import com.garverix.component.ad.banner.BannerAdBean
import com.garverix.component.ad.banner.BannerAdHelper
import com.garverix.component.ad.banner.Callback
import com.garverix.component.ad.tencent.TencentGroup
import com.ixnolia.kwxxx.R
import com.ixnolia.kwxxx.game.GameActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BannerAdTest {

    /**
     * Null in tests where the fetch should fail; one test starts it late so the server appears
     * only after the failures.
     */
    private var server: ApiServer? = null

    @Before
    fun setUp() {
        freshStart(*SERVER_IDS)
    }

    @After
    fun tearDown() {
        server?.stop()
    }

    private fun game() = Robolectric.buildActivity(GameActivity::class.java).setup().get()

    @Test
    fun gameShowsTheServersBannerAndRefreshesItEvery20s() {
        server = ApiServer.start()
        val banner = game().findViewById<ViewGroup>(R.id.group2)
        idleUntil { banner.childCount > 0 }
        // Runs whatever is posted for the current time, so the first view has settled before its
        // identity is kept.
        idleFor(0)
        val first = banner.getChildAt(0)
        assertTrue(first is TencentGroup)
        // One millisecond short of 20 s, the same view is still shown; the next millisecond brings
        // the refresh.
        idleFor(19_999)
        assertSame(first, banner.getChildAt(0))

        idleFor(1)
        idleUntil { banner.getChildAt(0) !== first }
        assertEquals(1, banner.childCount)
        assertTrue(banner.getChildAt(0) is TencentGroup)
    }

    @Test
    fun failuresRetryAtOnceFiveTimesThenEvery20s() {
        val game = game()
        val errors = GameActivity::class.java.getDeclaredField("bannerAdErrorCount").apply { isAccessible = true }
        // Six counted errors: the first load and five immediate retries, all failing while no
        // server runs.
        idleUntil { errors.getInt(game) == 6 }
        idleFor(19_999)
        // Real time for background work to finish, so any retry queued before the 20 s mark would
        // show in the count.
        Thread.sleep(200)
        idleFor(0)
        assertEquals(6, errors.getInt(game))
        idleFor(1)
        idleUntil { errors.getInt(game) == 7 }

        server = ApiServer.start()
        idleFor(20_000)
        // With the server up, the next 20 s attempt succeeds and the count goes back to 0.
        idleUntil { errors.getInt(game) == 0 }
        assertTrue(game.findViewById<ViewGroup>(R.id.group2).getChildAt(0) is TencentGroup)
    }

    @Test
    fun failedBannerFallsBackAlongTheChainUntilOneShowsOrNoneIsLeft() {
        // An empty Tencent id keeps that SDK from starting.
        setAppIds(SERVER_IDS[0], "", SERVER_IDS[2])
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val group = FrameLayout(activity)
        val events = mutableListOf<String>()
        val callback = object : Callback() {
            override fun onOnceFail(bean: BannerAdBean, code: Int, message: String?) { events += "once ${bean.adName} $code" }
            override fun onLoadSuccess(bean: BannerAdBean) { events += "load ${bean.adName}" }
            override fun onFail(bean: BannerAdBean, code: Int, message: String?) { events += "fail ${bean.adName} $code" }
        }
        // Folds from the last name backwards, so the first name becomes the head and each bean
        // points at the next one.
        fun chain(vararg names: String): BannerAdBean = names.reversed().fold(null as BannerAdBean?) { next, name ->
            BannerAdBean().apply { adName = name; adSenseId = "2000001"; fallBackAdvert = next }
        }!!
        val helper = BannerAdHelper.newHelper()

        helper.show(activity, group, chain("nobody", "tengxun_info", "baidu_info"), callback)
        idleUntil { events.size == 3 }
        // "nobody" has no loader (-2) and Tencent cannot start (-3), so Baidu loads and its AdView
        // is added.
        assertEquals(listOf("once nobody -2", "once tengxun_info -3", "load baidu_info"), events)
        assertEquals(1, group.childCount)
        assertTrue(group.getChildAt(0) is AdView)

        events.clear()
        helper.show(activity, group, chain("nobody", "tengxun_info"), callback)
        // Both failures arrive without any waiting, and the failure of the last bean is reported
        // again through onFail.
        assertEquals(listOf("once nobody -2", "once tengxun_info -3", "fail tengxun_info -3"), events)
    }
}
