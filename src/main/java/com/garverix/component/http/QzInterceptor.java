package com.garverix.component.http;

/**
 * An application {@link okhttp3.Interceptor} that {@link HttpHelper} loads with ServiceLoader.
 */
public interface QzInterceptor extends okhttp3.Interceptor {
}
