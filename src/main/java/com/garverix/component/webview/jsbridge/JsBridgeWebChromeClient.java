package com.garverix.component.webview.jsbridge;

import com.garverix.component.webview.IWebChromeClient;
import com.garverix.component.webview.IWebView;

/**
 * Follows the page load for the bridge: a load in progress is a new page, which has lost the
 * bridge script; at 100% the script is injected once for that page.
 */
public class JsBridgeWebChromeClient extends IWebChromeClient {
    protected final JsBridge mBridge;
    private boolean mInjected;

    JsBridgeWebChromeClient(JsBridge bridge) {
        mBridge = bridge;
    }

    @Override
    public void onProgressChanged(IWebView view, int newProgress) {
        if (newProgress < 100) {
            mInjected = false;
            mBridge.onNewPage();
        } else if (!mInjected) {
            mInjected = true;
            mBridge.injectJs();
        }
    }
}
