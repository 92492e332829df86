package com.garverix.callback;

/**
 * Result of an asynchronous call: either onSuccess with the value, or onFail with a code.
 */
public interface Callback<T> {
    void onSuccess(T t);

    void onFail(int code, String message, Throwable throwable);
}
