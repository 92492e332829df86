/*
 * Answers the http_common_appv key with the app's version name, read from the application context
 * each time.
 */
package com.ixnolia.kwxxx.provider

import com.garverix.component.context.ContextProvider
import com.garverix.provider.TextProvider
import com.garverix.utils.getVersionName

class AppVersionTextProvider : TextProvider {
    override fun isHold(key: Any): Boolean = "http_common_appv" == key

    override fun get(key: Any): String {
        return getVersionName(ContextProvider.getContext())
    }
}
