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
import io.reactivex.disposables.Disposable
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
            points = data.asJsonObject.get("points").asInt
        } catch (ex: Exception) {
            return DEFAULT_ERROR
        }
        val disposable: Disposable = HttpHelper.api
            .addPacket(points)
            .map(DataMapFunction())
            .subscribe(BiConsumer { o, throwable ->
                // A business error with code -100 still counts as success
                if (throwable == null ||
                    (throwable is BizHttpException && throwable.code() == -100)
                ) {
                    context.sendResponseToJs(callbackId, DEFAULT_SUCCESS)
                } else {
                    context.sendResponseToJs(callbackId, DEFAULT_ERROR)
                }
            })
        if (!disposable.isDisposed) {

        }
        return null
    }
}
