/*
 * Drives GameActivity and its JavaScript bridge under Robolectric against a local ApiServer. Setup
 * logs in, waiting for a token that differs from any earlier one, then opens the screen and takes
 * the WebView the activity put first in group1. Tests play the page's side by calling the
 * JsBridgeInterface the app registered as WVJBInterface, and read the app's side from the last
 * JavaScript the WebView evaluated, parsed out of its _handleMessageFromJava call. Replies are
 * produced on background threads and delivered on the main thread, so the helpers sleep in real
 * time and idle the main looper until a condition holds.
 */
package com.ixnolia.kwxxx.game

import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.FrameLayout
import apistub.ApiServer
import com.garverix.callback.Callback2
import com.garverix.component.webview.android.AndroidWebView
import com.garverix.component.webview.jsbridge.Function
import com.garverix.component.webview.jsbridge.JsBridge
import com.garverix.component.webview.jsbridge.JsBridgeContext
import com.garverix.component.webview.jsbridge.JsBridgeInterface
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.ixnolia.kwxxx.R
import com.ixnolia.kwxxx.config.Config
import com.ixnolia.kwxxx.config.ConfigStore
import com.ixnolia.kwxxx.http.Urls
import com.ixnolia.kwxxx.user.UserStore
import com.ixnolia.kwxxx.view.RoundRectFrameLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLegacyCanvas
import org.robolectric.shadow.api.Shadow
import java.util.Scanner

@RunWith(RobolectricTestRunner::class)
class GameActivityTest {

    private lateinit var server: ApiServer
    private lateinit var controller: ActivityController<GameActivity>
    private lateinit var webView: WebView

    @Before
    fun setUp() {
        server = ApiServer.start()
        val old = UserStore.user.token
        UserStore.store.login()
        // Compared with the old token because one may remain from an earlier test; only a new
        // token proves that this login finished.
        idleUntil("login") { UserStore.user.token != null && UserStore.user.token != old }
        open()
    }

    @After
    fun tearDown() {
        // Tears down whichever controller is current, including the one the kill test opens again.
        controller.pause().stop().destroy()
        server.stop()
    }

    /** Opens the game screen as the splash does and finds the WebView it put in group1. */
    private fun open() {
        controller = Robolectric.buildActivity(GameActivity::class.java).setup()
        // Relies on the activity having added the WebView as child 0 of group1.
        webView = controller.get().findViewById<ViewGroup>(R.id.group1).getChildAt(0) as WebView
    }

    private fun idleUntil(what: String, cond: () -> Boolean) {
        // The deadline is in real time, and the failure message names the step that was awaited.
        val end = System.currentTimeMillis() + 5000
        // Idles once before the first check, so work that is already posted can meet the condition
        // without any sleep.
        shadowOf(Looper.getMainLooper()).idle()
        while (!cond()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Lets io-thread work finish and its main-thread part run. */
    private fun settle() {
        // A fixed wait is used where a test checks that nothing arrived, since there is no
        // condition to poll for.
        Thread.sleep(150)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The page finishes loading: the bridge injects its script. */
    private fun loadPage(web: WebView = webView) {
        // Fires the client callbacks for a finished page, which is when the bridge injects its
        // script.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks()
        web.loadUrl(shadowOf(web).lastLoadedUrl ?: "https://img.example/game/index.html")
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A message as the page's script sends it, through the interface the app added. */
    private fun send(json: String, web: WebView = webView) =
        (shadowOf(web).getJavascriptInterface("WVJBInterface") as JsBridgeInterface).send(json)

    private fun call(handler: String, data: String, id: String) =
        send("""{"handlerName":"$handler","data":$data,"callbackId":"$id"}""")

    /** The last message the app handed to the page's script. */
    private fun lastMessage(web: WebView = webView): JsonObject? {
        // Null when nothing was evaluated or when the last script was not a bridge message, such
        // as the injected bridge script itself.
        val js = shadowOf(web).lastEvaluatedJavascript ?: return null
        if (!js.startsWith(PREFIX)) return null
        // Example: WebViewJavascriptBridge._handleMessageFromJava({"responseId":"1"}) yields the
        // object {"responseId":"1"}.
        return JsonParser.parseString(js.removePrefix(PREFIX).removeSuffix(")")).asJsonObject
    }

    private fun reply(id: String): JsonElement {
        // A later message would hide this reply, so the tests make one call at a time.
        idleUntil("reply $id") { lastMessage()?.get("responseId")?.asString == id }
        return lastMessage()!!.get("responseData")
    }

    private fun awaitPageCall(handler: String) =
        idleUntil(handler) { lastMessage()?.get("handlerName")?.asString == handler }

    private fun json(s: String) = JsonParser.parseString(s)

    @Test
    fun pageLoadsAndBridgeCarriesLifecycleAndCalls() {
        val url = shadowOf(webView).lastLoadedUrl
        // The game URL carries the user's uuid and a numeric time parameter.
        assertTrue(url, url.startsWith(Urls.getGameUrl() + "?uuid=" + UserStore.user.uuid + "&time="))
        assertTrue(url, url.substringAfter("&time=").matches(Regex("\\d+")))
        settle()
        // Messages to the page wait for the bridge script, so nothing has been evaluated yet.
        assertNull("no message before the script is in", shadowOf(webView).lastEvaluatedJavascript)

        loadPage()
        // Once the page has loaded, the app reports resume, and later pause and resume, to the
        // page in turn.
        awaitPageCall("xxx_PageResume")
        controller.pause()
        awaitPageCall("xxx_pagePause")
        controller.resume()
        awaitPageCall("xxx_PageResume")
        controller.get().onBackPressed()
        awaitPageCall("xxx_backPressed")
        // Back is handed to the page instead of closing the screen.
        assertFalse(controller.get().isFinishing)

        // _hasNativeMethod answers whether a handler with that name is registered on the app side.
        call("_hasNativeMethod", "\"xxx_drawMoney\"", "h1")
        assertEquals(JsonPrimitive(true), reply("h1"))
        call("_hasNativeMethod", "\"xxx_nothing\"", "h2")
        assertEquals(JsonPrimitive(false), reply("h2"))

        // A new page has lost the script: it is injected again.
        loadPage()
        // With \Z as the delimiter, next() returns the whole script file from the test resources.
        val script = Scanner(javaClass.classLoader!!.getResourceAsStream("assets/WebViewJavascriptBridge.min.js"))
            .useDelimiter("\\Z").next()
        // Compared after trimming, so only surrounding whitespace may differ.
        assertEquals(script.trim(), shadowOf(webView).lastEvaluatedJavascript.trim())
    }

    @Test
    fun packetPointsComeFromAndGoToServer() {
        loadPage()
        call("xxx_getPacket", "null", "1")
        // Points round-trip through the server: 0 at first, then 5 after adding 5.
        assertEquals(json("""{"points":0}"""), reply("1"))
        call("xxx_addPacket", """{"points":5}""", "2")
        assertEquals(json("""{"success":true}"""), reply("2"))
        call("xxx_getPacket", "null", "3")
        assertEquals(json("""{"points":5}"""), reply("3"))

        // An addPacket without points gets the error reply and leaves the server's total at 5.
        call("xxx_addPacket", "{}", "4")
        assertEquals(json(ERROR), reply("4"))
        call("xxx_getPacket", "null", "5")
        assertEquals(json("""{"points":5}"""), reply("5"))
    }

    @Test
    fun drawMoneySignsInWithWeChatThenServerPaysOut() {
        loadPage()
        // The config is read at call time, so swapping it between calls changes the outcome of the
        // next draw.
        ConfigStore.store.config = wxConfig("YOUR_WX_APP_ID")
        call("xxx_drawMoney", "null", "1")
        assertEquals("no WeChat app id: sign-in fails", json(ERROR), reply("1"))

        ConfigStore.store.config = wxConfig("wx5f3a9c0d2b7e4461")
        // Three points are added so the payout has something to pay; afterwards the server reports
        // 0.
        call("xxx_addPacket", """{"points":3}""", "2")
        assertEquals(json("""{"success":true}"""), reply("2"))
        call("xxx_drawMoney", "null", "3")
        assertEquals(json("""{"success":true}"""), reply("3"))
        call("xxx_getPacket", "null", "4")
        assertEquals("paid out", json("""{"points":0}"""), reply("4"))
    }

    private fun wxConfig(appKey: String) = Config().apply {
        // Only appKey differs between the failing and the succeeding draw.
        wxPayConfig = Config.WxPayConfig().apply { this.appKey = appKey; appSecret = "secret" }
    }

    @Test
    fun killAndClosePageCloseTheScreen() {
        // xxx_kill finishes the activity, which is then destroyed before a new one is opened.
        call("xxx_kill", "null", "1")
        idleUntil("xxx_kill") { controller.get().isFinishing }
        controller.pause().stop().destroy()

        open()
        // _closePage is the bridge's own close handler, checked on a freshly opened screen.
        call("_closePage", "null", "2")
        idleUntil("_closePage") { controller.get().isFinishing }
    }

    @Test
    fun httpErrorOnThePageShowsErrorViewUntilRetriedPageFinishes() {
        val group = controller.get().findViewById<ViewGroup>(R.id.group1)
        val client = shadowOf(webView).webViewClient
        val error = WebResourceResponse("text/html", "utf-8", 500, "Server Error", null, null)
        // Every request here claims to be main-frame, so this URL, which is not the page's, is
        // ignored.
        client.onReceivedHttpError(webView, request("https://img.example/game/a.png"), error)
        assertEquals("a sub-resource error is ignored", 1, group.childCount)

        client.onReceivedHttpError(webView, request(webView.url), error)
        // The error view is added over the WebView as the second child, and its own second child
        // is the button that retries.
        assertEquals(2, group.childCount)
        assertSame(webView, group.getChildAt(0))
        val errorView = group.getChildAt(1) as ViewGroup
        assertTrue(errorView.getChildAt(1).performClick())
        // Clicking it reloads the WebView once.
        assertEquals(1, shadowOf(webView).reloadInvocations)

        // The failing page's finish and the reload's finish.
        client.onPageFinished(webView, webView.url)
        client.onPageFinished(webView, webView.url)
        assertEquals(1, group.childCount)
        assertSame(webView, group.getChildAt(0))

        // A real WebView finishes the failing page right after its error; a clean finish before
        // that changes nothing.
        client.onPageFinished(webView, webView.url)
        client.onReceivedHttpError(webView, request(webView.url), error)
        // This finish belongs to the failing page, so the error view stays.
        client.onPageFinished(webView, webView.url)
        assertEquals(2, group.childCount)
        assertTrue((group.getChildAt(1) as ViewGroup).getChildAt(1).performClick())
        // The reload's finish then clears the error view.
        client.onPageFinished(webView, webView.url)
        assertEquals(1, group.childCount)
    }

    /**
     * Every request reports main-frame, so only its URL decides whether an error counts.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    @Test
    fun roundRectFrameLayoutCutsCornersAndDrawsStroke() {
        val activity = controller.get()
        // Dimensions are in pixels: the 8dp radius is 8 * density, and the 1dp stroke is inset by
        // half its width; at density 1 the stroke rectangle is 0.5, 0.5, 99.5, 39.5.
        val density = activity.resources.displayMetrics.density
        val r = 8 * density
        val half = density / 2
        // Inflates the layout again to get group2 with its XML attributes, apart from the
        // activity's own copy.
        val banner = LayoutInflater.from(activity).inflate(R.layout.activity_game, null)
            .findViewById<RoundRectFrameLayout>(R.id.group2)
        val paths = drawPaths(banner)
        // The filled paths are the corner masks, one per corner, in order top-left, top-right,
        // bottom-right, bottom-left.
        val cuts = paths.filter { it.second.style == Paint.Style.FILL }.map { it.first }
        assertEquals(
            listOf(RectF(0f, 0f, r, r), RectF(100 - r, 0f, 100f, r), RectF(100 - r, 40 - r, 100f, 40f), RectF(0f, 40 - r, r, 40f)),
            cuts
        )
        val stroke = paths.single { it.second.style == Paint.Style.STROKE }
        // The stroke is inset by half its width so that it stays inside the 100 x 40 bounds.
        assertEquals(RectF(half, half, 100 - half, 40 - half), stroke.first)
        assertEquals(Color.parseColor("#FF888888"), stroke.second.color)
        assertEquals(density, stroke.second.strokeWidth, 0.01f)

        // A corner's own radius overrides the shared one; zero leaves it square. No stroke width, no stroke.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.radius, "8dp").addAttribute(R.attr.topLeftRadius, "0dp").build()
        // topLeftRadius 0 drops that corner's mask, and with no stroke width only three paths are
        // drawn.
        val custom = drawPaths(RoundRectFrameLayout(activity, attrs))
        assertEquals(3, custom.size)
        assertFalse(custom.any { it.first.left == 0f && it.first.top == 0f })
    }

    /** Draws the view at 100 x 40 and returns the bounds and paint of each path it drew. */
    private fun drawPaths(view: RoundRectFrameLayout): List<Pair<RectF, Paint>> {
        // A fixed 100 x 40 layout lets the expected rectangles use plain numbers.
        view.layout(0, 0, 100, 40)
        val canvas = android.graphics.Canvas()
        view.draw(canvas)
        // The legacy canvas shadow records each drawn path together with its paint.
        val shadow = Shadow.extract<ShadowLegacyCanvas>(canvas)
        return (0 until shadow.pathPaintHistoryCount).map { i ->
            val bounds = RectF()
            shadow.getDrawnPath(i).computeBounds(bounds, true)
            // Rounded so that float error from the density arithmetic cannot break equality.
            round(bounds) to shadow.getDrawnPathPaint(i)
        }
    }

    private fun round(b: RectF) = RectF(r2(b.left), r2(b.top), r2(b.right), r2(b.bottom))
    /**
     * Example: 7.996 becomes round(799.6) = 800, then 800 / 100 = 8.0.
     */
    private fun r2(v: Float) = Math.round(v * 100) / 100f

    @Test
    fun bridgeQueuesUntilScriptMatchesRepliesOnceAndDropsUnknownHandlers() {
        val activity = controller.get()
        val group = FrameLayout(activity)
        // A separate web view with its own bridge, so the messages here do not mix with the
        // activity's WebView.
        val web = AndroidWebView()
        web.addView(group)
        val bridge = JsBridge()
        bridge.attach(web, activity, group)
        bridge.addFunction(object : Function {
            override fun name() = "known"
            override fun execute(context: JsBridgeContext, data: JsonElement, callbackId: String) = JsonPrimitive("ok")
        })
        // attach puts the real WebView into the group as its first child.
        val raw = group.getChildAt(0) as WebView
        val replies = mutableListOf<JsonElement>()
        // Called before the page has loaded, so the message is queued.
        bridge.callJsFunction("pageFn", JsonPrimitive(1), object : Callback2<JsBridgeContext, JsonElement> {
            override fun onSuccess(c: JsBridgeContext, data: JsonElement) {
                replies.add(data)
            }

            override fun onFail(c: JsBridgeContext, code: Int, message: String?, t: Throwable?) {}
        })
        settle()
        assertNull("queued until the script is in", shadowOf(raw).lastEvaluatedJavascript)
        loadPage(raw)
        idleUntil("pageFn") { lastMessage(raw)?.get("handlerName")?.asString == "pageFn" }
        // The page answers a call by sending this callback id back as responseId.
        val id = lastMessage(raw)!!.get("callbackId").asString

        // An id with an extra character matches no pending call and is ignored.
        send("""{"responseId":"${id}0","responseData":"x"}""", raw)
        // Two replies for one callback: only one is delivered, and either may win.
        send("""{"responseId":"$id","responseData":"a"}""", raw)
        send("""{"responseId":"$id","responseData":"b"}""", raw)
        idleUntil("reply") { replies.isNotEmpty() }
        // The extra wait gives a second delivery, if there were one, time to show up before
        // counting.
        settle()
        assertEquals(1, replies.size)
        assertTrue(replies[0] == JsonPrimitive("a") || replies[0] == JsonPrimitive("b"))

        // A handler the app does not know gets no reply, so the last message is still pageFn.
        send("""{"handlerName":"unknown","data":null,"callbackId":"u1"}""", raw)
        settle()
        assertEquals("pageFn", lastMessage(raw)!!.get("handlerName").asString)
        send("""{"handlerName":"known","data":null,"callbackId":"k1"}""", raw)
        idleUntil("known") { lastMessage(raw)?.get("responseId")?.asString == "k1" }
        assertEquals(JsonPrimitive("ok"), lastMessage(raw)!!.get("responseData"))

        // A message already on its way to the main thread when the bridge detaches is dropped.
        bridge.callJsFunction("late", JsonPrimitive(2), null)
        val end = System.currentTimeMillis() + 5000
        // The loop stops once the main looper has pending work, meaning the message has been
        // posted.
        while (shadowOf(Looper.getMainLooper()).isIdle && System.currentTimeMillis() < end) Thread.sleep(5)
        bridge.detach()
        shadowOf(Looper.getMainLooper()).idle()
        // The late message was dropped, so k1's reply is still the last one.
        assertEquals("k1", lastMessage(raw)!!.get("responseId").asString)
    }

    companion object {
        /**
         * Every message the app sends is a call to this function with a single JSON argument.
         */
        private const val PREFIX = "WebViewJavascriptBridge._handleMessageFromJava("
        /**
         * The reply a failed native call gives: errCode -1 and no message.
         */
        private const val ERROR = """{"errCode":-1,"errMessage":null}"""
    }
}
