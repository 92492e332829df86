package com.garverix.component.http;

/**
 * Looks at, and may replace or reject, a value produced while handling a response.
 *
 * @see InterceptorConvertFactory
 */
public interface Interceptor {
    /**
     * @param data the value to check, may be {@code null}
     * @return the value to pass on
     */
    Object intercept(Object data);
}
