package com.garverix.component.http;

import com.garverix.component.http.https.QkX509TrustManager;
import com.garverix.component.http.https.SSLSocketFactoryCompat;

import java.util.concurrent.TimeUnit;

import me.quarevan.android.spi.ServiceLoader;

import okhttp3.OkHttpClient;

/**
 * Builds OkHttp clients whose interceptors are discovered with ServiceLoader.
 */
public final class HttpHelper {
    /**
     * Shared client built once, when the class loads. Interceptor implementations are looked up at
     * that moment only.
     */
    private static final OkHttpClient CLIENT = HttpHelper.newDefaultBuilder().build();

    /**
     * 默认的 {@link OkHttpClient} 实例。
     *
     * @return 默认的 {@link OkHttpClient} 实例
     */
    public static OkHttpClient defualtClient() {
        return CLIENT;
    }

    /**
     * 获取 {@link OkHttpClient.Builder} 实例。
     *
     * @return {@link OkHttpClient.Builder}
     */
    public static OkHttpClient.Builder newDefaultBuilder() {
        // All four timeouts default to 5 seconds.
        return HttpHelper.newDefaultBuilder(5, 5, 5, 5);
    }

    /**
     * 获取 {@link OkHttpClient.Builder} 实例。
     *
     * @param callTimeout    超时时间 <b>单位(秒)</b>
     * @param connectTimeout 连接超时时间 <b>单位(秒)</b>
     * @param readTimeout    读取超时时间 <b>单位(秒)</b>
     * @param writeTimeout   写入（上传）超时时间 <b>单位(秒)</b>
     * @return {@link OkHttpClient.Builder}
     */
    public static OkHttpClient.Builder newDefaultBuilder(int callTimeout,
                                                         int connectTimeout,
                                                         int readTimeout,
                                                         int writeTimeout) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // In OkHttp a timeout of 0 means no limit, and callTimeout covers the whole call,
        // including redirects and retries.
        builder
                .callTimeout(callTimeout, TimeUnit.SECONDS)
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS);
        // Application interceptors run once per call. Network interceptors run for each network
        // request, including redirects, and see the final headers.
        addInterceptor(builder, QzInterceptor.class);
        addNetWorkInterceptor(builder, QzNetworkInterceptor.class);
        return builder;
    }

    /**
     * 加载 {@link okhttp3.Interceptor} 添加到网络请求。
     *
     * @param builder           用于设置拦截器的 {@link OkHttpClient.Builder}
     * @param interceptorClass  {@link okhttp3.Interceptor} 的类型
     */
    public static void addInterceptor(OkHttpClient.Builder builder,
                                      Class<? extends okhttp3.Interceptor> interceptorClass) {
        // Each implementation is added in the loader's order. If none are found, the builder is
        // left unchanged.
        for (okhttp3.Interceptor interceptor : ServiceLoader.load(interceptorClass)) {
            builder.addInterceptor(interceptor);
        }
    }

    /**
     * 加载 {@link okhttp3.Interceptor} 添加到网络请求。
     *
     * @param builder           用于设置拦截器的 {@link OkHttpClient.Builder}
     * @param interceptorClass  {@link okhttp3.Interceptor} 的类型
     */
    public static void addNetWorkInterceptor(OkHttpClient.Builder builder,
                                             Class<? extends okhttp3.Interceptor> interceptorClass) {
        for (okhttp3.Interceptor interceptor : ServiceLoader.load(interceptorClass)) {
            builder.addNetworkInterceptor(interceptor);
        }
    }

    /**
     * 添加默认的 Https 默认拓展。
     *
     * @param builder 用于设置拦截器的 {@link OkHttpClient.Builder}
     */
    public static void addDefaultSslFactory(OkHttpClient.Builder builder) {
        // Not applied by newDefaultBuilder, so callers opt in. The same manager goes to both the
        // factory and the builder, so OkHttp checks chains with the instance the socket factory
        // uses.
        QkX509TrustManager manager = new QkX509TrustManager();
        builder.sslSocketFactory(new SSLSocketFactoryCompat(manager), manager);
    }
}
