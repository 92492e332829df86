/*
 * Tests the HTTP layer against a local ApiServer: token and signature added by interceptors,
 * result checking by response converters, a new login when the token has expired, and the TLS
 * setup. Calls through HttpHelper.api return Singles, and await subscribes, idles the main looper
 * until the callback fires and asserts that it ran on the main thread. Tests that need a valid
 * token log in first and wait for the stored token to change, since login finishes asynchronously.
 */
package com.ixnolia.kwxxx.http

import android.os.Looper
import android.util.Base64
import apistub.ApiServer
import com.garverix.component.model.ServerResult
import com.garverix.component.http.RetrofitHelper
import com.garverix.component.http.https.QkX509TrustManager
import com.garverix.component.http.https.SSLSocketFactoryCompat
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ixnolia.kwxxx.user.User
import com.ixnolia.kwxxx.user.UserStore
import io.reactivex.Single
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.security.cert.X509Certificate
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.SSLSocket
import com.garverix.component.http.HttpHelper as Clients

@RunWith(RobolectricTestRunner::class)
class ApiLayerTest {

    private lateinit var server: ApiServer

    @Before
    fun setUp() {
        server = ApiServer.start()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** Subscribes, idles the main looper until the result arrives, and checks it came on the main thread. */
    private fun <T> await(single: Single<T>): Pair<T?, Throwable?> {
        var done = false
        var value: T? = null
        var error: Throwable? = null
        var thread: Thread? = null
        single.subscribe { t, e ->
            value = t; error = e; thread = Thread.currentThread(); done = true
        }.isDisposed
        val end = System.currentTimeMillis() + 5000
        while (!done && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("no result", done)
        // Results have to be delivered on the main thread.
        assertEquals(Looper.getMainLooper().thread, thread)
        return value to error
    }

    private fun waitForNewToken(old: String?) {
        val end = System.currentTimeMillis() + 5000
        // Only a changed token shows that a login finished, since the old one may be left from an
        // earlier test.
        while (UserStore.user.token == old && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertNotEquals(old, UserStore.user.token)
    }

    private fun login() {
        val old = UserStore.user.token
        UserStore.store.login()
        waitForNewToken(old)
    }

    private fun bizError(t: Throwable?): BizHttpException {
        // The failure message is the throwable's text, so an unexpected error type shows what it
        // was.
        assertTrue("$t", t is BizHttpException)
        return t as BizHttpException
    }

    @Test
    fun callsCarryTokenAndSignatureAndServerAcceptsThem() {
        login()
        // The stand-in answers 10000 for a missing token and refuses a sign that does not cover it.
        assertEquals(0, await(HttpHelper.api.getPacket().map(DataMapFunction())).first)
    }

    @Test
    fun resultOneGivesDataOtherResultsFailWithServerCode() {
        login()
        val api = HttpHelper.api
        // addPacket's new total comes back untyped and is converted, while getPacket is typed Int.
        assertEquals(5, await(api.addPacket(5).map(DataMapFunction())).first.let { (it as Number).toInt() })
        assertEquals(5, await(api.getPacket().map(DataMapFunction())).first)
        // Taking cash pays out all 5 points; a second attempt has none left and fails with code 4
        // and the server's message.
        assertEquals(5, await(api.takeCash("open", "union").map(DataMapFunction())).first.let { (it as Number).toInt() })
        val e = bizError(await(api.takeCash("open", "union").map(DataMapFunction())).second)
        assertEquals(4, e.code())
        assertEquals("no points", e.message)
    }

    @Test
    fun resultTenThousandLogsInAgainAndFailsTheCall() {
        login()
        // A stale token makes the server answer 10000, which fails the call and starts a new login
        // in the background.
        UserStore.store.user = User(UserStore.user.uuid, "stale")
        assertEquals(10000, bizError(await(HttpHelper.api.getPacket()).second).code())
        waitForNewToken("stale")
        // Once the new token is stored, the same call succeeds.
        assertEquals(0, await(HttpHelper.api.getPacket().map(DataMapFunction())).first)
    }

    @Test
    fun defaultSslFactoryGivesTlsSocketsAndCheckingTrustManager() {
        val builder = Clients.newDefaultBuilder()
        Clients.addDefaultSslFactory(builder)
        val factory = builder.build().sslSocketFactory()
        // The factory hands out TLS sockets with TLSv1.2 enabled, and the trust manager has
        // issuers and rejects an empty chain.
        assertTrue(factory is SSLSocketFactoryCompat)
        val socket = factory.createSocket() as SSLSocket
        assertTrue(socket.enabledProtocols.contains("TLSv1.2"))
        socket.close()
        val manager = QkX509TrustManager()
        assertTrue(manager.acceptedIssuers.isNotEmpty())
        assertThrows(Exception::class.java) { manager.checkServerTrusted(arrayOf<X509Certificate>(), "RSA") }
    }

    @Test
    fun signingStringCoversMethodEncodedPathSkiAndSortedLastQueryValues() {
        var sent: Request? = null
        // A network interceptor sees the request after the token and signature have been added.
        val client = Clients.newDefaultBuilder().addNetworkInterceptor { sent = it.request(); it.proceed(it.request()) }.build()
        UserStore.store.user = User(UserStore.user.uuid, "tok")
        // The path holds an encoded space and x appears twice, which tests path encoding and
        // repeated keys.
        client.newCall(Request.Builder().url(Urls.getBaseUrl() + "/a%20b?y=a%2Bb&x=1&x=2").build()).execute().close()
        val url = sent!!.url()
        assertEquals("ios190718", sent!!.header("ski"))
        for (name in listOf("token", "appv", "timestamp", "os", "sign")) assertNotNull(name, url.queryParameter(name))
        // The signing text: method, encoded path and ski on separate lines, then the query pairs
        // sorted by name, with only the last x kept and y decoded from a%2Bb to a+b.
        val text = "GET\n/a%20b\nios190718\nappv=${url.queryParameter("appv")}&os=1" +
            "&timestamp=${url.queryParameter("timestamp")}&token=tok&x=2&y=a+b"
        val mac = Mac.getInstance("HmacSHA1")
        // HMAC-SHA1 of that text under the app secret, Base64 without line breaks, must equal the
        // sign parameter.
        mac.init(SecretKeySpec(Urls.getSecret().toByteArray(), "HmacSHA1"))
        assertEquals(Base64.encodeToString(mac.doFinal(text.toByteArray()), Base64.NO_WRAP), url.queryParameter("sign"))
    }

    @Test
    fun callWithoutAnAppVersionIsSignedAsSentAndAccepted() {
        val app = RuntimeEnvironment.getApplication()
        // A null versionName checks that signing still matches what is actually sent when appv has
        // no value.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = null
        UserStore.store.user = User(UserStore.user.uuid, null)
        val call = Clients.newDefaultBuilder().build().newCall(Request.Builder().url(Urls.getBaseUrl() + "/common/config").build())
        val body = call.execute().use { it.body()!!.string() }
        assertEquals(body, 1, JsonParser.parseString(body).asJsonObject["result"].asInt)
    }

    @Test
    fun convertersCheckResultAfterAutoLoginInRegisteredOrder() {
        val builder = Retrofit.Builder().baseUrl(Urls.getBaseUrl())
        // The app's converter factories are added ahead of Gson, so they see every response first.
        RetrofitHelper.addConvertFactory(builder, Converter.Factory::class.java)
        val retrofit = builder.addConverterFactory(GsonConverterFactory.create()).build()
        val type = object : TypeToken<ServerResult<Int>>() {}.type
        val converter = retrofit.responseBodyConverter<ServerResult<Int>>(type, arrayOf())
        fun convert(json: String) = converter.convert(ResponseBody.create(MediaType.get("application/json"), json))!!
        assertEquals(7, convert("""{"result":1,"data":7}""").data)
        // result 1 without data fails with the null-data code instead of returning null.
        var e = assertThrows(BizHttpException::class.java) { convert("""{"result":1}""") }
        assertEquals(BizHttpException.ERROR_CODE_NULL_DATA, e.code())
        e = assertThrows(BizHttpException::class.java) { convert("""{"result":3,"mes":"bad"}""") }
        assertEquals(3 to "bad", e.code() to e.message)
        // 10000 reaches AutoLogin (its own message, a new login) before CheckResult sees it.
        UserStore.store.user = User(UserStore.user.uuid, "stale")
        e = assertThrows(BizHttpException::class.java) { convert("""{"result":10000,"mes":"server"}""") }
        assertEquals(10000 to "登录过期", e.code() to e.message)
        // The login started by the converter has to finish before the test ends.
        waitForNewToken("stale")
    }
}
