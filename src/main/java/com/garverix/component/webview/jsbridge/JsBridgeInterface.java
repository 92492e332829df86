package com.garverix.component.webview.jsbridge;

import android.webkit.JavascriptInterface;

/**
 * The object JsBridge adds to the page as window.WVJBInterface. The page's script sends each
 * message, a JSON string, through send.
 */
public class JsBridgeInterface {
    private final JsBridge mBridge;

    JsBridgeInterface(JsBridge bridge) {
        mBridge = bridge;
    }

    @JavascriptInterface
    public void send(String json) {
        mBridge.onJsCall(json);
    }
}
