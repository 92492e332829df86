/*
 * A network interceptor that appends the current user's token as a token query parameter to each
 * outgoing request URL. Requests go out unchanged while the token is null or empty.
 */
package com.ixnolia.kwxxx.http

import android.text.TextUtils

import com.garverix.component.http.QzNetworkInterceptor
import com.ixnolia.kwxxx.user.UserStore

import okhttp3.Interceptor
import okhttp3.Response

class CommonInterceptor : QzNetworkInterceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // The token is read on every request, so a token stored by a new login applies from the
        // next call on.
        val token = UserStore.user.token
        if (TextUtils.isEmpty(token)) {
            return chain.proceed(chain.request())
        }
        val request = chain.request()
        val builder = request.newBuilder()
        // For example, /points/wallet?a=1 becomes /points/wallet?a=1&token=<value>; existing
        // parameters are kept.
        val url = request.url().newBuilder().addQueryParameter("token", token).build()
        builder.url(url)
        return chain.proceed(builder.build())
    }
}
