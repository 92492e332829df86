/*
 * A base for clients written against the platform WebView API. Each overload receives
 * android.webkit's WebView, requests, errors and handlers directly instead of the IWebView
 * wrappers, and each default body does nothing or returns false or null. Because it extends
 * IWebViewClient, it can be added to an IWebView like any other client. A subclass also inherits
 * the wrapped overloads and may override those instead.
 */
package com.garverix.component.webview.android;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.garverix.component.webview.IWebViewClient;

/**
 * A client that receives the platform's own objects and WebView instead of the wrapped ones.
 * Every method does nothing by default.
 */
public abstract class AndroidClient extends IWebViewClient {

    /**
     * These overloads do not override IWebViewClient's methods, which take IWebView, so both sets
     * exist side by side on every subclass.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    /**
     * Whatever this returns, null included, is the answer: clients after an AndroidClient are not
     * asked.
     */
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return null;
    }

    public void onLoadResource(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    }

    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    }

    /**
     * This returns void, unlike the IWebViewClient overload, whose boolean reports whether the
     * client handled the error.
     */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    }

    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
    }

    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
    }
}
