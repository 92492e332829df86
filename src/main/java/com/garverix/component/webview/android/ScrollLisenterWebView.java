package com.garverix.component.webview.android;

import android.content.Context;
import android.webkit.WebView;

import com.garverix.component.webview.IWebView;

/**
 * WebView that reports scroll changes to an IWebView listener on every API level (the platform
 * View.OnScrollChangeListener exists only from API 23).
 */
public class ScrollLisenterWebView extends WebView {
    private IWebView.OnScrollChangeListener mListener;

    public ScrollLisenterWebView(Context context) {
        super(context);
    }

    public void setOnScrollChangeListener(IWebView.OnScrollChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        IWebView.OnScrollChangeListener listener = mListener;
        if (listener != null) {
            listener.onScrollChange(this, l, t, oldl, oldt);
        }
    }
}
