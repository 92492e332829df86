/*
 * Adapts the platform WebResourceRequest to IWebResourceRequest. Each getter reads the wrapped
 * request on every call, so the URL, method and header map are the platform's own objects.
 */
package com.garverix.component.webview.android;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import com.garverix.component.webview.IWebResourceRequest;

import java.util.Map;

class AndroidWebResourceRequest implements IWebResourceRequest {
    private final WebResourceRequest mRequest;

    AndroidWebResourceRequest(WebResourceRequest request) {
        mRequest = request;
    }

    @Override
    public Uri getUrl() {
        return mRequest.getUrl();
    }

    @Override
    public boolean isForMainFrame() {
        return mRequest.isForMainFrame();
    }

    @Override
    public String getMethod() {
        return mRequest.getMethod();
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return mRequest.getRequestHeaders();
    }
}
