/*
 * Sits between the platform WebView and the app's chrome clients. The platform calls this single
 * WebChromeClient, and it relays progress, title and prompt events to each IWebChromeClient it
 * holds. It passes the IWebView given at construction, never the platform view.
 */
package com.garverix.component.webview.android;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.garverix.component.webview.IWebChromeClient;
import com.garverix.component.webview.IWebView;

import java.util.LinkedList;

/**
 * Fans each platform chrome callback out to the registered clients in insertion order, handing
 * them the owning IWebView.
 */
class AndroidWebChromeClientWrapper extends WebChromeClient {
    /**
     * This is a plain, unsynchronized list in calling order. A client added twice gets each event
     * twice.
     */
    private LinkedList<IWebChromeClient> mList = new LinkedList<>();
    private IWebView mView;

    public AndroidWebChromeClientWrapper(IWebView view) {
        mView = view;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // If a client adds or removes a client from inside one of these callbacks, the list
        // changes mid-loop and LinkedList's iterator throws ConcurrentModificationException.
        for (IWebChromeClient client : mList) {
            client.onProgressChanged(mView, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        for (IWebChromeClient client : mList) {
            client.onReceivedTitle(mView, title);
        }
    }

    /**
     * The first client that answers confirms the prompt with its answer.
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Example: with clients A then B, if A returns null and B returns "x", the prompt is
        // confirmed with "x". If both return null, the platform default handles it.
        for (IWebChromeClient client : mList) {
            String answer = client.onJsPrompt(mView, url, message, defaultValue);
            if (answer != null) {
                result.confirm(answer);
                return true;
            }
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    public void addWebChromeClient(IWebChromeClient client) {
        mList.add(client);
    }

    public void removeWebChromeClient(IWebChromeClient client) {
        // LinkedList.remove drops only the first occurrence, so a client added twice stays
        // registered once.
        mList.remove(client);
    }

    public void removeWebChromeClient() {
        mList.clear();
    }
}
