/*
 * An immutable holder for a response that a client serves itself. Each field is set once in the
 * constructor and returned unchanged by its getter. AndroidWebResourceResponse extends it to
 * convert to and from the platform response type.
 */
package com.garverix.component.webview;

import java.io.InputStream;
import java.util.Map;

/**
 * A response a client returns from shouldInterceptRequest to serve a request itself.
 */
public class WebResourceResponse implements IWebResourceResponse {
    private final String mimeType;
    private final String encoding;
    private final int statusCode;
    private final String reasonPhrase;
    private final Map<String, String> responseHeaders;
    private final InputStream data;

    /**
     * This is the short form for a successful response: status 200, reason "OK" and a null header
     * map, so getResponseHeaders returns null for it.
     */
    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        this(mimeType, encoding, 200, "OK", null, data);
    }

    /**
     * Nothing is checked or copied here. A null argument is returned as null, and later changes
     * the caller makes to the header map show through getResponseHeaders.
     */
    public WebResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase,
                               Map<String, String> responseHeaders, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.responseHeaders = responseHeaders;
        this.data = data;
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
        // Every caller gets this same stream, so once one reader consumes the body it is gone for
        // the rest.
        return data;
    }
}
