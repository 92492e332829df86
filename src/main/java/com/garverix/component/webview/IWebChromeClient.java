package com.garverix.component.webview;

/**
 * Browser-side callbacks of an IWebView. Every method does nothing by default.
 */
public abstract class IWebChromeClient {

    public void onProgressChanged(IWebView view, int newProgress) {
    }

    public void onReceivedTitle(IWebView view, String title) {
    }

    /**
     * A JavaScript prompt(). Returns the text to answer it with, or null to leave it to the next
     * client (and finally to the platform).
     */
    public String onJsPrompt(IWebView view, String url, String message, String defaultValue) {
        return null;
    }
}
