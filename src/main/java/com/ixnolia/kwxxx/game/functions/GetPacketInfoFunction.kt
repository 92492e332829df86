/*
 * Fetches the packet points with HttpHelper.api.getPacket. It answers the page through
 * sendResponseToJs with a new object holding them under "points", or with the error object if the
 * request fails. execute itself always returns null.
 */
package com.ixnolia.kwxxx.game.functions

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.garverix.component.webview.jsbridge.Function
import com.garverix.component.webview.jsbridge.JsBridgeContext
import com.ixnolia.kwxxx.http.DataMapFunction
import com.ixnolia.kwxxx.http.HttpHelper
import io.reactivex.functions.BiConsumer

class GetPacketInfoFunction : Function {

    private val DEFAULT_ERROR: JsonObject = JsonObject()

    init {
        DEFAULT_ERROR.addProperty("errCode", -1)
        DEFAULT_ERROR.add("errMessage", JsonNull.INSTANCE)
    }

    override fun name(): String {
        return "xxx_getPacket"
    }

    override fun execute(
        context: JsBridgeContext,
        data: JsonElement,
        callbackId: String
    ): JsonElement?{
        HttpHelper.api
            .getPacket()
            .map(DataMapFunction())
            .subscribe(BiConsumer { points, throwable ->
                if (throwable == null) {
                    val result = JsonObject()
                    result.addProperty("points", points)
                    context.sendResponseToJs(callbackId, result)
                } else {
                    // Unlike the add and draw functions, no business error code counts as success
                    // here, so a null-data answer reaches the page as an error.
                    context.sendResponseToJs(callbackId, DEFAULT_ERROR)
                }
            }).isDisposed
        return null
    }

}
