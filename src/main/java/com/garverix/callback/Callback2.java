package com.garverix.callback;

/**
 * {@link Callback} that also hands on the source the result belongs to.
 */
public interface Callback2<S, T> {
    void onSuccess(S source, T t);

    void onFail(S source, int code, String message, Throwable throwable);
}
