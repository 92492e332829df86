/*
 * Plays a rewarded video ad for the page. It fetches the ad description with
 * HttpHelper.api.getRewardAd and hands it to a RewardAdHelper created once per function instance.
 * The page gets the success object when the ad closes. It gets the error object if the fetch
 * yields no bean or the helper reports a failure. With no activity the error object is returned at
 * once; otherwise execute returns null.
 */
package com.ixnolia.kwxxx.game.functions

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.garverix.component.ad.reward.Callback
import com.garverix.component.ad.reward.RewardAdBean
import com.garverix.component.ad.reward.RewardAdHelper
import com.garverix.component.webview.jsbridge.Function
import com.garverix.component.webview.jsbridge.JsBridgeContext
import com.garverix.utils.GsonUtils
import com.ixnolia.kwxxx.http.DataMapFunction
import com.ixnolia.kwxxx.http.HttpHelper
import io.reactivex.functions.BiConsumer

class PlayRewardVideoFunction : Function {

    val DEFAULT_ERROR: JsonObject = JsonObject()
    val DEFAULT_SUCCESS: JsonObject = JsonObject()
    val helper: RewardAdHelper = RewardAdHelper.newHelper()

    init {
        DEFAULT_ERROR.addProperty("errCode", -1)
        DEFAULT_ERROR.add("errMessage", JsonNull.INSTANCE)

        DEFAULT_SUCCESS.add("success", GsonUtils.TRUE)
    }

    override fun name(): String {
        return "xxx_rewardVideo"
    }

    override fun execute(
        context: JsBridgeContext,
        data: JsonElement,
        callbackId: String
    ): JsonElement? {
        val activity = context.activity ?: return DEFAULT_ERROR
        HttpHelper.api.getRewardAd()
            .map(DataMapFunction())
            .subscribe(BiConsumer { bean, throwable ->
                if (bean != null) {
                    helper.show(activity, bean, object: Callback() {
                        override fun onFail(bean: RewardAdBean, code: Int, message: String?) {
                            context.sendResponseToJs(callbackId, DEFAULT_ERROR)
                        }

                        // Success is sent from onClose, so the page is told only once the ad is
                        // dismissed.
                        override fun onClose(bean: RewardAdBean) {
                            context.sendResponseToJs(callbackId, DEFAULT_SUCCESS)
                        }

                    })
                } else {
                    context.sendResponseToJs(callbackId, DEFAULT_ERROR)
                }
            }).isDisposed
        return null
    }
}
