/*
 * Adapts the platform HttpAuthHandler to IHttpAuthHandler. Each call forwards to the handler given
 * at construction, so proceed and cancel answer the platform's own authentication request.
 */
package com.garverix.component.webview.android;

import android.webkit.HttpAuthHandler;

import com.garverix.component.webview.IHttpAuthHandler;

class AndroidHttpAuthHandler implements IHttpAuthHandler {
    private final HttpAuthHandler mHandler;

    AndroidHttpAuthHandler(HttpAuthHandler handler) {
        mHandler = handler;
    }

    @Override
    public boolean useHttpAuthUsernamePassword() {
        return mHandler.useHttpAuthUsernamePassword();
    }

    @Override
    public void proceed(String username, String password) {
        mHandler.proceed(username, password);
    }

    @Override
    public void cancel() {
        mHandler.cancel();
    }
}
