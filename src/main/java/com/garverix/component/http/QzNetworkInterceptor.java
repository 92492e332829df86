package com.garverix.component.http;

/**
 * A network {@link okhttp3.Interceptor} that {@link HttpHelper} loads with ServiceLoader.
 */
public interface QzNetworkInterceptor extends okhttp3.Interceptor {
}
