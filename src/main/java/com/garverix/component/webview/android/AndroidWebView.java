/*
 * Adapts a platform web view (the scroll-listening subclass) to the IWebView interface. addView
 * creates the view once. It then applies the Options to its WebSettings, attaches one client
 * wrapper and one chrome wrapper, and adds the view to the parent. Later add-client calls register
 * listeners with those same wrappers. Most other methods forward straight to the platform view, so
 * they need addView to have run first. getOptions returns the Options given to addView, and
 * setOption fills in the default user agent when none was set.
 */
package com.garverix.component.webview.android;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.garverix.component.webview.IWebChromeClient;
import com.garverix.component.webview.IWebView;
import com.garverix.component.webview.IWebViewClient;
import com.garverix.component.webview.Options;

import java.util.Map;

public class AndroidWebView implements IWebView {
    private ScrollLisenterWebView mWebView;
    private Options mOptions;
    /**
     * Both wrappers live for the object's lifetime. addView and the add-listener methods each call
     * initClient, so whichever runs first creates them and the others reuse them, keeping
     * listeners added before the view exists.
     */
    private AndroidWebViewClientWrapper mWebViewClient;
    private AndroidWebChromeClientWrapper mWebChromeClient;

    /**
     * Creates each wrapper only when it is missing, so repeated calls never replace a wrapper and
     * lose its registered listeners.
     */
    private void initClient() {
        if (mWebViewClient == null) {
            mWebViewClient = new AndroidWebViewClientWrapper(this);
        }
        if (mWebChromeClient == null) {
            mWebChromeClient = new AndroidWebChromeClientWrapper(this);
        }
    }

    @Override
    public void addView(ViewGroup parent) {
        addView(parent, new Options());
    }

    @Override
    public void addView(ViewGroup parent, Options options) {
        // Only the first call creates and attaches a view; later calls do nothing, even with a
        // different parent or options.
        if (mWebView == null) {
            mWebView = new ScrollLisenterWebView(parent.getContext());
            mOptions = options;
            // Settings and clients are applied before the view joins the parent, so it is
            // configured before it is shown.
            setWebView(options);
            parent.addView(mWebView);
        }
    }

    private void setWebView(Options options) {
        if (mWebView == null) {
            return;
        }

        setOption(options);

        initClient();
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
    }

    @Override
    public void setOption(Options options) {
        if (mWebView == null) {
            return;
        }

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(options.javaScriptEnabled);

        settings.setDomStorageEnabled(options.domStorageEnabled);
        settings.setCacheMode(options.cacheMode);

        Log.e("TextZoom", settings.getTextZoom() + "");
        settings.setTextZoom(options.textZoom);

        // A non-empty user agent overrides the default. Otherwise the platform's current user
        // agent is written back into the given options object, so a caller reading it later sees
        // the value in effect.
        if (options.userAgentString != null && !TextUtils.isEmpty(options.userAgentString)) {
            settings.setUserAgentString(options.userAgentString);
        } else {
            options.userAgentString = settings.getUserAgentString();
        }

        // Mixed content mode exists only from API 21 (Lollipop); on older releases this option is
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(options.mixedContentMode);
        }
    }


    @Override
    public Options getOptions() {
        return mOptions;
    }

    @Override
    public void removeView() {
        if (mWebView == null) {
            return;
        }
        // A view without a parent (never attached or already removed) is left alone, so calling
        // this twice is harmless.
        if (mWebView.getParent() == null) {
            return;
        }
        ((ViewGroup) mWebView.getParent()).removeView(mWebView);
    }

    @Override
    public String getUrl() {
        return mWebView.getUrl();
    }

    @Override
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> headers) {
        mWebView.loadUrl(url, headers);
    }

    @Override
    public void reload() {
        mWebView.reload();
    }

    @Override
    public void removeAllViews() {
        // Loading is stopped first, then the cache is cleared (true also deletes disk files), then
        // history. Passing null to removeCallbacksAndMessages drops every pending message on the
        // view's handler, and finally the child views are removed.
        mWebView.stopLoading();
        mWebView.clearCache(true);
        mWebView.clearHistory();
        Handler handler = mWebView.getHandler();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        mWebView.removeAllViews();
    }

    @Override
    public void onPause() {
        mWebView.onPause();
    }

    @Override
    public void pauseTimers() {
        mWebView.pauseTimers();
    }

    @Override
    public void onResume() {
        mWebView.onResume();
    }

    @Override
    public void resumeTimers() {
        mWebView.resumeTimers();
    }

    @Override
    public void destroy() {
        // Runs the full teardown of removeAllViews before destroying, so the view is stopped and
        // cleared first.
        removeAllViews();
        mWebView.destroy();
    }

    @Override
    public void clearHistory() {
        mWebView.clearHistory();
    }

    @Override
    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    @Override
    public void goBack() {
        mWebView.goBack();
    }

    @Override
    public boolean canGoForward() {
        return mWebView.canGoForward();
    }

    @Override
    public boolean canGoBackOrForward(int steps) {
        return mWebView.canGoBackOrForward(steps);
    }

    @Override
    public void goForward() {
        mWebView.goForward();
    }

    @Override
    public void addWebViewClient(IWebViewClient client) {
        initClient();
        mWebViewClient.addWebViewClient(client);
    }

    @Override
    public void removeWebViewClient() {
        // Clears every listener and expects the wrapper to exist already, created by addView or an
        // earlier add call.
        mWebViewClient.removeWebViewClient();
    }

    @Override
    public void removeWebViewClient(IWebViewClient client) {
        if (mWebViewClient != null) {
            mWebViewClient.removeWebViewClient(client);
        }
    }

    @Override
    public void addWebChromeClient(IWebChromeClient client) {
        initClient();
        mWebChromeClient.addWebChromeClient(client);
    }

    @Override
    public void removeWebChromeClient() {
        mWebChromeClient.removeWebChromeClient();
    }

    @Override
    public void removeWebChromeClient(IWebChromeClient client) {
        if (mWebChromeClient != null) {
            mWebChromeClient.removeWebChromeClient(client);
        }
    }

    //================
    // Scripts
    //================
    @Override
    public void evaluateJavascript(String source) {
        // From API 19 (KitKat) the script runs through evaluateJavascript, with no result
        // callback. Older releases load it as a URL instead, e.g. "foo()" becomes
        // "javascript:foo()".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript(source, null);
        } else {
            mWebView.loadUrl("javascript:" + source);
        }
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
    }

    @Override
    public void removeJavascriptInterface(String name) {
        mWebView.removeJavascriptInterface(name);
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        mWebView.setOnTouchListener(listener);
    }

    @Override
    public void setOnScrollChangeListener(IWebView.OnScrollChangeListener listener) {
        // From API 23 (M) a platform listener is installed that forwards all five arguments to the
        // IWebView listener. Below that, the call resolves to the subclass's overload that takes
        // the IWebView listener directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mWebView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    listener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
                }
            });
        } else {
            mWebView.setOnScrollChangeListener(listener);
        }
    }
}
