/*
 * Finishes the hosting Activity when the page asks; with no activity nothing happens, and execute
 * returns null so no payload goes back.
 */
package com.ixnolia.kwxxx.game.functions

import com.google.gson.JsonElement
import com.garverix.component.webview.jsbridge.Function
import com.garverix.component.webview.jsbridge.JsBridgeContext

class ClosePageFunction : Function {

    override fun name(): String {
        return "xxx_kill"
    }

    override fun execute(
        context: JsBridgeContext,
        data: JsonElement,
        callbackId: String
    ): JsonElement? {
        context.activity?.finish()
        return null
    }
}
