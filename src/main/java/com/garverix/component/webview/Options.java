package com.garverix.component.webview;

import android.webkit.WebSettings;

/**
 * Settings applied to the web view when it is built (AndroidWebView.setOption). The bridge needs
 * JavaScript, and the game keeps its state in DOM storage.
 */
public class Options {
    public boolean javaScriptEnabled = true;
    public boolean domStorageEnabled = true;
    /**
     * The WebSettings cache mode.
     */
    public int cacheMode = WebSettings.LOAD_NO_CACHE;
    /**
     * Fixed at 100 so the system font size does not scale the page.
     */
    public int textZoom = 100;
    /**
     * Null or empty keeps the platform user agent, which is then written back here.
     */
    public String userAgentString;
    public int mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW;
}
