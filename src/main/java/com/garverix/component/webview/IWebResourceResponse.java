/*
 * An engine-neutral response: MIME type, encoding, status, reason phrase, headers and body stream,
 * as clients read them.
 */
package com.garverix.component.webview;

import java.io.InputStream;
import java.util.Map;

public interface IWebResourceResponse {
    String getMimeType();

    String getEncoding();

    int getStatusCode();

    String getReasonPhrase();

    Map<String, String> getResponseHeaders();

    InputStream getData();
}
