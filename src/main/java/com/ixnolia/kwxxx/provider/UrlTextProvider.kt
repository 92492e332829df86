/*
 * Serves the base URL for base_url and builds the splash ad endpoint for splash_ad_url by
 * appending a fixed path to it.
 */
package com.ixnolia.kwxxx.provider

import com.garverix.provider.TextProvider
import com.ixnolia.kwxxx.http.Urls

class UrlTextProvider : TextProvider {
    override fun isHold(key: Any): Boolean = "base_url" == key || "splash_ad_url" == key

    override fun get(key: Any): String {
        val baseUrl = Urls.getBaseUrl()
        // Any key other than splash_ad_url, including keys it does not claim, gets the plain base
        // URL.
        return if ("splash_ad_url" == key) {
            baseUrl + "/advert/open/screen/ads"
        } else {
            baseUrl
        }
    }
}
