/*
 * Rejects decoded ServerResult bodies that either are not OK or carry null data by throwing
 * BizHttpException. A body that passes both checks is returned unchanged.
 */
package com.ixnolia.kwxxx.http

import com.garverix.component.http.InterceptorConvertFactory
import com.garverix.component.http.TypeInterceptor
import com.garverix.component.model.ServerResult

class CheckResultConvertFactory : InterceptorConvertFactory(object : TypeInterceptor<ServerResult<*>>() {
    override fun intercept0(data: ServerResult<*>): ServerResult<*> {
        // 检查 code
        if (!data.isOKResult) {
            // The server's own result code and message are passed on, so callers see the real
            // failure code.
            throw BizHttpException(data.result, data.mes)
        }
        // 检查数据是否返回
        if (data.data == null) {
            // The message is null here, so code -100 is the only sign that the body was empty.
            throw BizHttpException(BizHttpException.ERROR_CODE_NULL_DATA, null)
        }
        return data
    }
})
