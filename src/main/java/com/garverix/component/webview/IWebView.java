/*
 * Declares what callers do with a web view, whatever engine backs it. That covers attaching it to
 * a parent and detaching it, loading and navigating pages, and pausing and resuming it along with
 * its timers. It also covers registering page clients, chrome clients, JavaScript interfaces and
 * touch and scroll listeners. Settings travel as an Options object given to addView or setOption.
 */
package com.garverix.component.webview;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

/**
 * A web view behind an engine-neutral surface. The view is built and attached by addView; clients
 * extend IWebViewClient and IWebChromeClient and are called in the order they were added.
 */
public interface IWebView {

    void addView(ViewGroup parent);

    void addView(ViewGroup parent, Options options);

    void setOption(Options options);

    Options getOptions();

    void removeView();

    String getUrl();

    void loadUrl(String url);

    void loadUrl(String url, Map<String, String> headers);

    void reload();

    void removeAllViews();

    void onPause();

    void pauseTimers();

    void onResume();

    void resumeTimers();

    void destroy();

    void clearHistory();

    boolean canGoBack();

    void goBack();

    boolean canGoForward();

    boolean canGoBackOrForward(int steps);

    void goForward();

    void addWebViewClient(IWebViewClient client);

    void removeWebViewClient();

    void removeWebViewClient(IWebViewClient client);

    void addWebChromeClient(IWebChromeClient client);

    void removeWebChromeClient();

    void removeWebChromeClient(IWebChromeClient client);

    /**
     * This takes the script only, with no callback, so the script's result never comes back to the
     * caller.
     */
    void evaluateJavascript(String source);

    void addJavascriptInterface(Object object, String name);

    void removeJavascriptInterface(String name);

    void setOnTouchListener(View.OnTouchListener listener);

    void setOnScrollChangeListener(OnScrollChangeListener listener);

    /**
     * This listener has the same parameters as the platform one. ScrollLisenterWebView calls it
     * from onScrollChanged, passing the new scroll position first and then the old one.
     */
    interface OnScrollChangeListener {
        void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
