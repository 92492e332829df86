package com.garverix.component.http;

import android.text.TextUtils;

import com.garverix.provider.TextProvider;

import java.io.IOException;
import java.util.TreeMap;

import me.quarevan.android.spi.ServiceLoader;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用于添加签名校验的签名信息。<br>
 * 请注意，在使用本类时，要保证服务器使用的签名规则与本类中使用的签名规则一致。<br>
 * 请求会被补充 appv、timestamp、os 参数（如不存在），并附加 sign 参数与 ski 请求头。
 *
 * @see SignUtils
 * @see QzInterceptor
 * @see QzNetworkInterceptor
 */
public class SignInterceptor implements QzNetworkInterceptor {
    /**
     * ski
     */
    private static final String SKI = "ios190718";
    /**
     * appVersionName，缓存。
     */
    private volatile String appVersionName;

    /**
     * Signs the string method, encoded path and SKI, each followed by a newline, then the sorted
     * query pairs. E.g. "GET\n/v1/list\n" + SKI + "\na=1&appv=2.0&os=1&timestamp=123".
     */
    @Override
    public Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // 接口中的参数
        TreeMap<String, String> map = new TreeMap<>();
        // 当前的 url
        HttpUrl httpUrl = request.url();
        // 请求参数
        int size = httpUrl.querySize();
        for (int i = 0; i < size; i++) {
            String name = httpUrl.queryParameterName(i);
            String value = httpUrl.queryParameterValue(i);
            // When a name repeats, only its last value is signed, though every value stays in the
            // URL.
            map.put(name, value);
        }
        // appv
        String appv = null;
        // appv, timestamp and os are added only when absent. Any added here are appended to the
        // URL below, so the server sees the same set that was signed.
        if (!map.containsKey("appv")) {
            appv = getAppVersionName();
            // Without a version there is no appv to send, so none is signed either.
            if (appv != null) {
                map.put("appv", appv);
            }
        }
        // timestamp
        String timestamp = null;
        if (!map.containsKey("timestamp")) {
            timestamp = Long.toString(System.currentTimeMillis());
            map.put("timestamp", timestamp);
        }
        // os
        String os = null;
        if (!map.containsKey("os")) {
            os = "1";
            map.put("os", os);
        }

        // 待签名字符串
        StringBuilder data = new StringBuilder();
        // Query values are decoded while the path is taken encoded. The server side has to build
        // the string the same way.
        data.append(request.method()).append("\n")
                .append(httpUrl.encodedPath()).append("\n")
                .append(SKI).append("\n");
        for (String key : map.keySet()) {
            String value = map.get(key);
            data.append(key).append('=').append(value).append('&');
        }
        // The map always holds at least os and timestamp here. This drops the trailing '&'.
        if (!map.isEmpty()) {
            data.deleteCharAt(data.length() - 1);
        }
        // 签名字符串
        String sign = SignUtils.sign(data.toString());
        // Without a configured key, the request goes out unchanged, with no added parameters, sign
        // or header.
        if (TextUtils.isEmpty(sign)) {
            return chain.proceed(chain.request());
        }
        Request.Builder builder = request.newBuilder();
        HttpUrl.Builder newUrlBuilder = httpUrl.newBuilder();
        // 将以下参数添加到 Url 中
        if (appv != null) {
            newUrlBuilder.addQueryParameter("appv", appv);
        }
        if (timestamp != null) {
            newUrlBuilder.addQueryParameter("timestamp", timestamp);
        }
        if (os != null) {
            newUrlBuilder.addQueryParameter("os", os);
        }
        // 添加 sign 到 Url 中
        newUrlBuilder.addQueryParameter("sign", sign);
        // 添加 ski 到 Request 的 Header 中
        builder.header("ski", SKI);
        return chain.proceed(builder.url(newUrlBuilder.build()).build());
    }

    /**
     * 返回 appVersionName，此过程会对 appVersionName 进行缓存。
     *
     * @return appVersionName
     */
    private String getAppVersionName() {
        // Double-checked caching on a volatile field. If no provider gives a value, the field
        // stays null and the lookup repeats on the next request.
        if (appVersionName == null) {
            synchronized (this) {
                if (appVersionName != null) {
                    return appVersionName;
                }
                ServiceLoader<TextProvider> textProviders = ServiceLoader.load(TextProvider.class);
                // The first provider holding the key with a non-empty value wins.
                for (TextProvider textProvider : textProviders.list()) {
                    if (!textProvider.isHold("http_common_appv")) {
                        continue;
                    }
                    String appVersionName = textProvider.get("http_common_appv");
                    if (!TextUtils.isEmpty(appVersionName)) {
                        this.appVersionName = appVersionName;
                        break;
                    }
                }
            }
        }
        return appVersionName;
    }
}
