package com.garverix.component.webview.android;

import android.webkit.WebResourceResponse;

/**
 * Carries a response across the wrapper in either direction: a platform response handed to
 * clients, or a client's WebResourceResponse built into the platform type.
 */
class AndroidWebResourceResponse extends com.garverix.component.webview.WebResourceResponse {

    AndroidWebResourceResponse(WebResourceResponse response) {
        super(response.getMimeType(), response.getEncoding(), response.getStatusCode(),
                response.getReasonPhrase(), response.getResponseHeaders(), response.getData());
    }

    AndroidWebResourceResponse(com.garverix.component.webview.WebResourceResponse response) {
        super(response.getMimeType(), response.getEncoding(), response.getStatusCode(),
                response.getReasonPhrase(), response.getResponseHeaders(), response.getData());
    }

    WebResourceResponse build() {
        return new WebResourceResponse(getMimeType(), getEncoding(), getStatusCode(), getReasonPhrase(),
                getResponseHeaders(), getData());
    }
}
