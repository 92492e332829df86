/*
 * Relays each WebViewClient callback to an ordered list of IWebViewClient listeners. Listeners
 * that are AndroidClient get the raw platform objects. All others get the owning IWebView plus
 * wrapper objects, which are built once per callback and shared by every listener. Decision
 * callbacks stop at the first listener that claims the event, while notification callbacks reach
 * every listener in order. SSL, client-certificate and HTTP-auth requests are cancelled unless
 * some non-AndroidClient listener returns true.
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
import android.webkit.WebViewClient;

import com.garverix.component.webview.IWebView;
import com.garverix.component.webview.IWebViewClient;

import java.util.LinkedList;

class AndroidWebViewClientWrapper extends WebViewClient {
    /**
     * Listeners in registration order, which is also call order. Adding does not check for
     * duplicates, so one listener added twice is called twice.
     */
    private LinkedList<IWebViewClient> mList = new LinkedList<>();
    private IWebView mView;

    public AndroidWebViewClientWrapper(IWebView view) {
        mView = view;
    }

    /**
     * The first listener returning true ends the search. If none does, the wrapper loads the URL
     * itself through the IWebView and still returns true, so the platform never navigates on its
     * own here.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        for (IWebViewClient client : mList) {
            if (client instanceof AndroidClient) {
                if (((AndroidClient) client).shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
            } else {
                if (client.shouldOverrideUrlLoading(mView, url)) {
                    return true;
                }
            }
        }
        mView.loadUrl(url);
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The wrapper is built once before the loop, so every non-Android listener sees the same
        // object; a null request stays null.
        AndroidWebResourceRequest webResourceRequest = request == null ? null : new AndroidWebResourceRequest(request);

        for (IWebViewClient client : mList) {
            if (client instanceof AndroidClient) {
                if (((AndroidClient) client).shouldOverrideUrlLoading(view, request)) {
                    return true;
                }
            } else {
                if (client.shouldOverrideUrlLoading(mView, webResourceRequest)) {
                    return true;
                }
            }
        }

        // Only when no listener claims the request does the platform default decide.
        return super.shouldOverrideUrlLoading(view, request);
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        for (IWebViewClient client : mList) {
            if (client instanceof AndroidClient) {
                ((AndroidClient) client).onPageStarted(view, url, favicon);
            } else {
                client.onPageStarted(mView, url, favicon);
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        for (IWebViewClient client : mList) {
            if (client instanceof AndroidClient) {
                ((AndroidClient) client).onPageFinished(view, url);
            } else {
                client.onPageFinished(mView, url);
            }
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // The first AndroidClient in the list ends the loop with whatever it returns, even null,
        // so later listeners are not asked. A non-Android listener returning null passes on to the
        // next one. Example: with [plain returning null, AndroidClient returning null, third], the
        // result is null and the third listener is never called.
        for (IWebViewClient client : mList) {
            if (client instanceof AndroidClient) {
                return ((AndroidClient) client).shouldInterceptRequest(view, url);
            } else {
                com.garverix.component.webview.WebResourceResponse response = client.shouldInterceptRequest(mView, url);
                if (response != null) {
                    // A non-null response from the wrapper type is converted into a platform
                    // response and returned at once.
                    return new AndroidWebResourceResponse(response).build();
                }
            }
        }

        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        AndroidWebResourceRequest webResourceRequest = request == null ? null : new AndroidWebResourceRequest(request);
        for (IWebViewClient client : mList) {
            if (client instanceof AndroidClient) {
                // Same first-AndroidClient rule as the string overload above.
                return ((AndroidClient) client).shouldInterceptRequest(view, request);
            } else {
                com.garverix.component.webview.WebResourceResponse response = client.shouldInterceptRequest(mView, webResourceRequest);
                if (response != null) {
                    return new AndroidWebResourceResponse(response).build();
                }
            }
        }

        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        for (IWebViewClient client : mList) {
            if (client instanceof AndroidClient) {
                ((AndroidClient) client).onLoadResource(view, url);
            } else {
                client.onLoadResource(mView, url);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        for (IWebViewClient client : mList) {
            if (client instanceof AndroidClient) {
                ((AndroidClient) client).onReceivedError(view, errorCode, description, failingUrl);
            } else {
                client.onReceivedError(mView, errorCode, description, failingUrl);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // The error wrappers are created once, outside the loop, and given to every non-Android
        // listener.
        AndroidWebResourceRequest webResourceRequest = request == null ? null : new AndroidWebResourceRequest(request);
        AndroidWebResourceError webResourceError = error == null ? null : new AndroidWebResourceError(error);
        for (IWebViewClient client : mList) {
            if (client instanceof AndroidClient) {
                ((AndroidClient) client).onReceivedError(view, request, error);
            } else {
                client.onReceivedError(mView, webResourceRequest, webResourceError);
            }
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        AndroidWebResourceRequest webResourceRequest = request == null ? null : new AndroidWebResourceRequest(request);
        AndroidWebResourceResponse webResourceResponse = errorResponse == null ? null : new AndroidWebResourceResponse(errorResponse);
        for (IWebViewClient client : mList) {
            if (client instanceof AndroidClient) {
                ((AndroidClient) client).onReceivedHttpError(view, request, errorResponse);
            } else {
                client.onReceivedHttpError(mView, webResourceRequest, webResourceResponse);
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        AndroidSslErrorHandler webSslErrorHandler = handler == null ? null : new AndroidSslErrorHandler(handler);
        AndroidSslError webSslError = error == null ? null : new AndroidSslError(error);

        // Only non-AndroidClient listeners can set result. AndroidClient listeners get the raw
        // handler and must act on it themselves. Every listener is called even after one returns
        // true.
        boolean result = false;
        for (IWebViewClient client : mList) {
            if (client instanceof AndroidClient) {
                ((AndroidClient) client).onReceivedSslError(view, handler, error);
            } else {
                if (client.onReceivedSslError(mView, webSslErrorHandler, webSslError)) {
                    result = true;
                }
            }
        }
        // If no listener claimed the error, for example with an empty list, the connection is
        // cancelled.
        if (!result) {
            handler.cancel();
        }
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        AndroidClientCertRequest webClientCertRequest = request == null ? null : new AndroidClientCertRequest(request);

        // Same claim rule as SSL errors: only a plain listener returning true keeps the request
        // from being cancelled.
        boolean result = false;
        for (IWebViewClient client : mList) {
            if (client instanceof AndroidClient) {
                ((AndroidClient) client).onReceivedClientCertRequest(view, request);
            } else {
                if (client.onReceivedClientCertRequest(mView, webClientCertRequest)) {
                    result = true;
                }
            }
        }
        if (!result) {
            // Cancelling the certificate request means the page proceeds without a client
            // certificate.
            request.cancel();
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        AndroidHttpAuthHandler webHttpAuthHandler = handler == null ? null : new AndroidHttpAuthHandler(handler);
        // An AndroidClient listener does not count toward result, so with only such listeners the
        // auth request is still cancelled after they run.
        boolean result = false;
        for (IWebViewClient client : mList) {
            if (client instanceof AndroidClient) {
                ((AndroidClient) client).onReceivedHttpAuthRequest(view, handler, host, realm);
            } else {
                if (client.onReceivedHttpAuthRequest(mView, webHttpAuthHandler, host, realm)) {
                    result = true;
                }
            }
        }
        if (!result) {
            handler.cancel();
        }
    }

    /**
     * Appends to the end, so this listener is consulted after all earlier ones.
     */
    public void addWebViewClient(IWebViewClient client) {
        mList.add(client);
    }

    public void removeWebViewClient(IWebViewClient client) {
        // LinkedList.remove(Object) drops only the first entry equal to the client, so a listener
        // added twice stays registered once.
        mList.remove(client);
    }

    public void removeWebViewClient() {
        // With the list empty, string URL loads go through the owning view, other decisions fall
        // back to platform defaults, and SSL, certificate and auth requests are cancelled.
        mList.clear();
    }
}
