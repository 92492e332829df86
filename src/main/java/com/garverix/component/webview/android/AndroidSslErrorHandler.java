/*
 * Adapts the platform SslErrorHandler to ISslErrorHandler, forwarding proceed and cancel to the
 * handler given at construction.
 */
package com.garverix.component.webview.android;

import android.webkit.SslErrorHandler;

import com.garverix.component.webview.ISslErrorHandler;

class AndroidSslErrorHandler implements ISslErrorHandler {
    private final SslErrorHandler mHandler;

    AndroidSslErrorHandler(SslErrorHandler handler) {
        mHandler = handler;
    }

    @Override
    public void proceed() {
        mHandler.proceed();
    }

    @Override
    public void cancel() {
        mHandler.cancel();
    }
}
