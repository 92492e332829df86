/*
 * Describes an SSL error by its primary code and URL.
 */
package com.garverix.component.webview;

public interface ISslError {
    int getPrimaryError();

    boolean hasError(int error);

    String getUrl();
}
