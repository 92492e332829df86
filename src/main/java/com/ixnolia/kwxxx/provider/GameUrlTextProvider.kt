/*
 * Resolves the game_web_url key to the game page URL from Urls, looked up on every call.
 */
package com.ixnolia.kwxxx.provider

import com.garverix.provider.TextProvider
import com.ixnolia.kwxxx.http.Urls

class GameUrlTextProvider : TextProvider {
    override fun isHold(key: Any): Boolean = "game_web_url" == key

    override fun get(key: Any): String {
        return Urls.getGameUrl()
    }
}
