/*
 * Builds a converter factory from a type interceptor that inspects each decoded ServerResult. On
 * result code 10000 it starts a new login through UserStore and then fails the request with
 * BizHttpException.
 */
package com.ixnolia.kwxxx.http

import com.garverix.component.http.InterceptorConvertFactory
import com.garverix.component.http.TypeInterceptor
import com.garverix.component.model.ServerResult
import com.ixnolia.kwxxx.user.UserStore

class AutoLoginConvertFactory : InterceptorConvertFactory(object : TypeInterceptor<ServerResult<*>>() {
    override fun intercept0(data: ServerResult<*>): ServerResult<*> {
        // 10000: session expired, log in again and fail this request
        if (data.result == 10000) {
            UserStore.store.login()
            throw BizHttpException(10000, "登录过期")
        }
        // Every other result passes through unchanged, including other error codes.
        return data
    }
})
