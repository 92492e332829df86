package com.garverix.component.webview.android;

import android.webkit.WebResourceResponse;

import com.garverix.component.webview.IWebResourceResponse;

import java.io.InputStream;
import java.util.Map;

/**
 * Carries a response across the wrapper in either direction: a platform response handed to
 * clients, or a client's WebResourceResponse built into the platform type.
 */
class AndroidWebResourceResponse implements IWebResourceResponse {
    private final String mimeType;
    private final String encoding;
    private final int statusCode;
    private final String reasonPhrase;
    private final Map<String, String> responseHeaders;
    private final InputStream data;

    AndroidWebResourceResponse(WebResourceResponse response) {
        this(response.getMimeType(), response.getEncoding(), response.getStatusCode(),
                response.getReasonPhrase(), response.getResponseHeaders(), response.getData());
    }

    AndroidWebResourceResponse(com.garverix.component.webview.WebResourceResponse response) {
        this(response.getMimeType(), response.getEncoding(), response.getStatusCode(),
                response.getReasonPhrase(), response.getResponseHeaders(), response.getData());
    }

    private AndroidWebResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase,
                                       Map<String, String> responseHeaders, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.responseHeaders = responseHeaders;
        this.data = data;
    }

    WebResourceResponse build() {
        return new WebResourceResponse(mimeType, encoding, statusCode, reasonPhrase, responseHeaders, data);
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public String getEncoding() {
        return encoding;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String getReasonPhrase() {
        return reasonPhrase;
    }

    @Override
    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    @Override
    public InputStream getData() {
        return data;
    }
}
