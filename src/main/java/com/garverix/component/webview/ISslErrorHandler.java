/*
 * Resolves an SSL error by proceeding with the load or cancelling it.
 */
package com.garverix.component.webview;

public interface ISslErrorHandler {
    void proceed();

    void cancel();
}
