/*
 * Receives each diagnostic message the bridge emits through its log method.
 */
package com.garverix.component.webview.jsbridge;

public interface Logger {
    void printf(String msg);
}
