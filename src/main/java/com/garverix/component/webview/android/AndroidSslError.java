/*
 * Adapts the platform SslError to ISslError. Each getter reads the wrapped error, so the codes
 * given to hasError are the SslError constants.
 */
package com.garverix.component.webview.android;

import android.net.http.SslError;

import com.garverix.component.webview.ISslError;

class AndroidSslError implements ISslError {
    private final SslError mError;

    AndroidSslError(SslError error) {
        mError = error;
    }

    @Override
    public int getPrimaryError() {
        return mError.getPrimaryError();
    }

    @Override
    public boolean hasError(int error) {
        return mError.hasError(error);
    }

    @Override
    public String getUrl() {
        return mError.getUrl();
    }
}
