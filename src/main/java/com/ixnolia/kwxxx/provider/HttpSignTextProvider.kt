/*
 * Resolves the http_sign_key key to the value of Urls.getSecret, fetched fresh on each request.
 */
package com.ixnolia.kwxxx.provider

import com.garverix.provider.TextProvider
import com.ixnolia.kwxxx.http.Urls

class HttpSignTextProvider : TextProvider {
    override fun isHold(key: Any): Boolean = "http_sign_key" == key

    override fun get(key: Any): String {
        return Urls.getSecret()
    }
}
