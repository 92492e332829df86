/*
 * An engine-neutral view of a resource request: its URL, frame, method and headers.
 */
package com.garverix.component.webview;

import android.net.Uri;

import java.util.Map;

public interface IWebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
