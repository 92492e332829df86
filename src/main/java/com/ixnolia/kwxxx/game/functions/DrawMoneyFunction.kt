/*
 * Runs a cash-out for the page. It sets the WeChat app key and secret from ConfigStore on the
 * Umeng social SDK and fetches the user's WeChat platform info. It then calls
 * HttpHelper.api.takeCash with the returned openid and unionid. The answer reaches the page
 * through sendResponseToJs under callbackId. The error object is sent on cancel, SDK error, a null
 * or incomplete info map, or a failed request. The success object is sent when the request
 * completes or fails only with the null-data business code.
 */
package com.ixnolia.kwxxx.game.functions

import android.text.TextUtils
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.garverix.component.webview.jsbridge.Function
import com.garverix.component.webview.jsbridge.JsBridgeContext
import com.garverix.utils.GsonUtils
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ixnolia.kwxxx.config.ConfigStore
import com.ixnolia.kwxxx.http.BizHttpException
import com.ixnolia.kwxxx.http.DataMapFunction
import com.ixnolia.kwxxx.http.HttpHelper
import io.reactivex.functions.BiConsumer

class DrawMoneyFunction : Function {

    val DEFAULT_ERROR: JsonObject = JsonObject()
    val DEFAULT_SUCCESS: JsonObject = JsonObject()

    init {
        DEFAULT_ERROR.addProperty("errCode", -1)
        DEFAULT_ERROR.add("errMessage", JsonNull.INSTANCE)

        DEFAULT_SUCCESS.add("success", GsonUtils.TRUE)
    }

    override fun name(): String {
        return "xxx_drawMoney"
    }

    override fun execute(
        context: JsBridgeContext,
        data: JsonElement,
        callbackId: String
    ): JsonElement? {
        // getPlatformInfo needs an activity, so without one the error object is returned
        // synchronously instead of through the callback.
        val activity = context.activity ?: return DEFAULT_ERROR

        // The credentials are set on every call, before the share API instance is obtained and
        // configured.
        PlatformConfig.setWeixin(ConfigStore.config.wxPayConfig.appKey, ConfigStore.config.wxPayConfig.appSecret)
        val shareApi = UMShareAPI.get(context.context)
        val config = UMShareConfig()
        config.isNeedAuthOnGetUserInfo(true)
        // The config is applied before getPlatformInfo, so the auth-on-user-info setting is in
        // effect for this request.
        shareApi.setShareConfig(config)
        // Authorize via WeChat, then request the cash-out with the user's openid and unionid
        shareApi.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
            // onStart sends nothing; the page hears back only from onComplete, onError or
            // onCancel.
            override fun onStart(media: SHARE_MEDIA) {

            }

            override fun onComplete(
                media: SHARE_MEDIA,
                action: Int,
                map: MutableMap<String, String>?
            ) {
                if (map == null) {
                    context.sendResponseToJs(callbackId, DEFAULT_ERROR)
                    return
                }
                val openid = map.get("openid")
                val unionid = map.get("unionid")
                // Both ids must be non-empty; e.g. a map with an openid but no unionid skips the
                // request and falls through to the error response below.
                if (!TextUtils.isEmpty(openid) && !TextUtils.isEmpty(unionid)) {
                    HttpHelper.api.takeCash(openid, unionid)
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
                    // Returning here keeps the trailing error response from being sent on top of
                    // the request's own answer.
                    return
                }
                context.sendResponseToJs(callbackId, DEFAULT_ERROR)
            }

            override fun onError(
                media: SHARE_MEDIA,
                action: Int,
                throwable: Throwable
            ) {
                context.sendResponseToJs(callbackId, DEFAULT_ERROR)
            }

            override fun onCancel(media: SHARE_MEDIA, action: Int) {
                context.sendResponseToJs(callbackId, DEFAULT_ERROR)
            }

        })
        return null
    }
}
