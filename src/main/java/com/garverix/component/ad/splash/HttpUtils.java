/*
 * Fetches splash ad data from a server off the calling thread. loadFromServer hands a
 * RequestRunnable to the io executor; the runnable takes the URL from TextProvider services,
 * performs a blocking OkHttp GET, parses the body with Gson as ServerResult<SplashAdBean> and
 * reports through the Callback. Every outcome reaches the callback on the executor's thread, not
 * the caller's.
 */
package com.garverix.component.ad.splash;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.garverix.callback.Callback;
import com.garverix.component.http.HttpHelper;
import com.garverix.component.model.ServerResult;
import com.garverix.provider.TextProvider;
import com.garverix.utils.ExecutorUtils;
import com.garverix.utils.GsonUtils;

import java.util.Iterator;

import me.quarevan.android.spi.ServiceLoader;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * @description 广告相关描述信息辅助工具类。
 */
class HttpUtils {

    static void loadFromServer(Callback<SplashAdBean> callback) {
        ExecutorUtils.Companion.io().execute(new RequestRunnable(callback));
    }

    static class RequestRunnable implements Runnable {

        private Callback<SplashAdBean> callback;

        RequestRunnable(Callback<SplashAdBean> callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            String url = null;

            // The loop never breaks, so when several providers hold "splash_ad_url" the last one
            // in service-loader order supplies the URL.
            Iterator<TextProvider> it = ServiceLoader
                    .load(TextProvider.class)
                    .iterator();
            while (it.hasNext()) {
                TextProvider provider = it.next();
                if (provider.isHold("splash_ad_url")) {
                    url = provider.get("splash_ad_url");
                }
            }

            // A missing or empty URL is reported as -1 with no message and no exception, and no
            // request is made.
            if (TextUtils.isEmpty(url)) {
                callback.onFail(-1, null, null);
                return;
            }

            try {
                Request request = new Request.Builder()
                        .url(url)
                        .get()
                        .build();

                // execute blocks until the response arrives, which is why this runs on the io
                // executor.
                Response response = HttpHelper.defualtClient()
                        .newCall(request)
                        .execute();
                ResponseBody body = response.body();
                // A response without a body is reported as -1, like a missing URL.
                if (body == null) {
                    callback.onFail(-1, null, null);
                    return;
                }

                ServerResult<SplashAdBean> result = GsonUtils.getGson().fromJson(
                        body.string(),
                        new TypeToken<ServerResult<SplashAdBean>>() {
                        }.getType()
                );
                // Success needs both an OK result and non-null data; an OK result with null data
                // falls to onFail with the server's code and message.
                if (result.isOKResult() && result.data != null) {
                    callback.onSuccess(result.data);
                } else {
                    callback.onFail(result.result, result.mes, null);
                }
            } catch (Exception e) {
                // Network errors, malformed JSON and any other exception in the request or parsing
                // are reported as -1 together with the exception.
                callback.onFail(-1, null, e);
            }
        }
    }

}
