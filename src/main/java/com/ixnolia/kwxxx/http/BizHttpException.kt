/*
 * Carries an integer error code alongside the message, so callers can branch on code().
 */
package com.ixnolia.kwxxx.http

import com.garverix.utils.QzException

class BizHttpException(private val code: Int, message: String?) : QzException(message) {
    fun code(): Int {
        return code
    }

    companion object {
        /**
         * Thrown by CheckResultConvertFactory when a response reports success but its data is
         * null.
         */
        const val ERROR_CODE_NULL_DATA = -100
    }
}
