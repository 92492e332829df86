/*
 * Plays reward videos through the page-facing PlayRewardVideoFunction and directly through
 * RewardAdHelper, with the ApiServer running in every test. It checks three things: a closed video
 * answers success, a failing SDK hands over to a fallback while the page gets an error when none
 * can play, and a later request uses its own slot.
 */
package com.garverix.component.ad

import apistub.ApiServer
import com.garverix.component.ad.reward.Callback
import com.garverix.component.ad.reward.RewardAdBean
import com.garverix.component.ad.reward.RewardAdHelper
import com.garverix.component.webview.jsbridge.DefaultJsBridgeContext
import com.garverix.component.webview.jsbridge.JsBridge
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.ixnolia.kwxxx.R
import com.ixnolia.kwxxx.game.GameActivity
import com.ixnolia.kwxxx.game.functions.PlayRewardVideoFunction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RewardAdTest {

    private lateinit var server: ApiServer
    private val function = PlayRewardVideoFunction()
    /**
     * Collects what the bridge would send to the page; it is cleared before each call.
     */
    private val answers = mutableListOf<JsonElement>()

    @Before
    fun setUp() {
        freshStart(*SERVER_IDS)
        server = ApiServer.start()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** What the page gets back for one xxx_rewardVideo call from the game screen. */
    private fun playFromPage(): JsonElement {
        val game = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        // Overrides the bridge's reply to JavaScript, so the answer lands in answers rather than
        // in a page.
        val bridge = object : DefaultJsBridgeContext(JsBridge(), game, game.findViewById(R.id.group1)) {
            override fun sendResponseToJs(responseId: String, responseData: JsonElement) {
                assertEquals("7", responseId)
                answers += responseData
            }
        }
        answers.clear()
        // Null means the answer is sent later through the bridge rather than returned from
        // execute.
        assertNull(function.execute(bridge, JsonNull.INSTANCE, "7"))
        idleUntil { answers.isNotEmpty() }
        // Exactly one answer per call; single() fails if a second one arrives.
        return answers.single()
    }

    @Test
    fun rewardVideoFromTheServerAnswersSuccessWhenClosed() {
        assertEquals(function.DEFAULT_SUCCESS, playFromPage())
    }

    @Test
    fun failedRewardVideoFallsBackAndAnswersTheErrorWhenEveryAdFails() {
        // TouTiao cannot start, so the Tencent fallback plays.
        freshStart(SERVER_IDS[0], SERVER_IDS[1], "")
        assertEquals(function.DEFAULT_SUCCESS, playFromPage())

        // No SDK has an app id, so every ad fails.
        freshStart("", "", "")
        assertEquals(function.DEFAULT_ERROR, playFromPage())
    }

    @Test
    fun laterRewardVideoLoadsFromItsOwnSlot() {
        val game = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        val helper = RewardAdHelper.newHelper()
        val results = mutableListOf<String>()
        val callback = object : Callback() {
            override fun onFail(bean: RewardAdBean, code: Int, message: String?) { results += "fail $code" }
            override fun onClose(bean: RewardAdBean) { results += "close" }
        }
        // Takes each SDK name in turn, all on one helper instance.
        for (name in listOf("toutiao_sdk_info", "baidu_info", "tengxun_info")) {
            fun bean(slot: String) = RewardAdBean().apply { adName = name; adSenseId = slot }
            results.clear()
            // The first show must end in close before the empty-slot request starts.
            helper.show(game, bean("945000001"), callback)
            idleUntil { results.size == 1 }
            // The SDK refuses a slot without an id, so only a request for this bean's own slot fails.
            helper.show(game, bean(""), callback)
            idleUntil { results.size == 2 }
            // The SDK name serves as the assertion message, so a failure points at that SDK.
            assertEquals(name, "close", results[0])
            assertTrue(name, results[1].startsWith("fail"))
        }
    }
}
