/*
 * Reads an integer points value from the page's request, posts it with HttpHelper.api.addPacket,
 * and answers the page through sendResponseToJs under the same callbackId. A malformed request
 * gets the error object back at once as the return value; otherwise execute returns null and the
 * success or error object follows later. Both payloads are built once in init and reused for every
 * call.
 */
package com.ixnolia.kwxxx.game.functions

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.garverix.component.webview.jsbridge.Function
import com.garverix.component.webview.jsbridge.JsBridgeContext
import com.garverix.utils.GsonUtils
import com.ixnolia.kwxxx.http.BizHttpException
import com.ixnolia.kwxxx.http.DataMapFunction
import com.ixnolia.kwxxx.http.HttpHelper
import io.reactivex.functions.BiConsumer

class AddPacketFunction : Function {

    private val DEFAULT_ERROR: JsonObject = JsonObject()
    private val DEFAULT_SUCCESS: JsonObject = JsonObject()

    init {
        DEFAULT_ERROR.addProperty("errCode", -1)
        DEFAULT_ERROR.add("errMessage", JsonNull.INSTANCE)

        DEFAULT_SUCCESS.add("success", GsonUtils.TRUE)
    }

    override fun name(): String {
        return "xxx_addPacket"
    }

    override fun execute(
        context: JsBridgeContext,
        data: JsonElement,
        callbackId: String
    ): JsonElement? {
        val points: Int
        try {
            // A non-object data, a missing points key or a non-numeric value all throw and land in
            // the catch; e.g. {"points":"abc"} fails in asInt and the error object is returned.
            points = data.asJsonObject.get("points").asInt
        } catch (ex: Exception) {
            return DEFAULT_ERROR
        }
        HttpHelper.api
            .addPacket(points)
            .map(DataMapFunction())
            .subscribe(BiConsumer { _, throwable ->
                // A business error for an OK answer with no data still counts as success
                if (throwable == null ||
                    (throwable is BizHttpException && throwable.code() == BizHttpException.ERROR_CODE_NULL_DATA)
                ) {
                    context.sendResponseToJs(callbackId, DEFAULT_SUCCESS)
                } else {
                    context.sendResponseToJs(callbackId, DEFAULT_ERROR)
                }
            }).isDisposed
        return null
    }
}
