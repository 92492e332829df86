package com.garverix.component.webview.jsbridge;

import com.garverix.component.webview.IWebView;

/**
 * For API 16 and below, where no JavascriptInterface is added: the page's script sends each
 * message as prompt(json, "WVJBInterface") and this client hands it to the bridge.
 */
public class JsBridgeWebChromeClientJellyBean extends JsBridgeWebChromeClient {
    static final String PROMPT_TAG = "WVJBInterface";

    JsBridgeWebChromeClientJellyBean(JsBridge bridge) {
        super(bridge);
    }

    @Override
    public String onJsPrompt(IWebView view, String url, String message, String defaultValue) {
        if (!PROMPT_TAG.equals(defaultValue)) {
            return null;
        }
        mBridge.onJsCall(message);
        return "";
    }
}
