/*
 * Adapts the platform WebResourceError to IWebResourceError. The code and description are read
 * from the wrapped error on each call, not copied.
 */
package com.garverix.component.webview.android;

import android.webkit.WebResourceError;

import com.garverix.component.webview.IWebResourceError;

class AndroidWebResourceError implements IWebResourceError {
    private final WebResourceError mError;

    AndroidWebResourceError(WebResourceError error) {
        mError = error;
    }

    @Override
    public int getErrorCode() {
        return mError.getErrorCode();
    }

    @Override
    public CharSequence getDescription() {
        return mError.getDescription();
    }
}
