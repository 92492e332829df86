package com.garverix.component.webview;

import android.graphics.Bitmap;

/**
 * Page callbacks of an IWebView. Every method does nothing by default; a client overrides the
 * ones it needs. The boolean results of the SSL, client certificate and HTTP auth callbacks tell
 * whether the client handled the request (otherwise it is cancelled).
 */
public abstract class IWebViewClient {

    public boolean shouldOverrideUrlLoading(IWebView view, String url) {
        return false;
    }

    public boolean shouldOverrideUrlLoading(IWebView view, IWebResourceRequest request) {
        return false;
    }

    public void onPageStarted(IWebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(IWebView view, String url) {
    }

    public WebResourceResponse shouldInterceptRequest(IWebView view, String url) {
        return null;
    }

    public WebResourceResponse shouldInterceptRequest(IWebView view, IWebResourceRequest request) {
        return null;
    }

    public void onLoadResource(IWebView view, String url) {
    }

    public void onReceivedError(IWebView view, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedError(IWebView view, IWebResourceRequest request, IWebResourceError error) {
    }

    public void onReceivedHttpError(IWebView view, IWebResourceRequest request, IWebResourceResponse errorResponse) {
    }

    public boolean onReceivedSslError(IWebView view, ISslErrorHandler handler, ISslError error) {
        return false;
    }

    public boolean onReceivedClientCertRequest(IWebView view, IClientCertRequest request) {
        return false;
    }

    public boolean onReceivedHttpAuthRequest(IWebView view, IHttpAuthHandler handler, String host, String realm) {
        return false;
    }
}
