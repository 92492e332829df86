/*
 * Gives bridge functions and callbacks the Android objects of the page host and forwards every
 * bridge operation to the JsBridge it was built with. The Application is held strongly. The
 * Activity and ViewGroup are held through weak references, so this context does not keep them
 * alive.
 */
package com.garverix.component.webview.jsbridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.garverix.callback.Callback2;

import java.lang.ref.WeakReference;

public class DefaultJsBridgeContext implements JsBridgeContext {
    private Application application;
    /**
     * Weak reference, so getActivity returns null once the activity has been collected, and
     * callers must check for that.
     */
    private WeakReference<Activity> activity;
    private WeakReference<ViewGroup> group;

    private JsBridge jsBridge;

    public DefaultJsBridgeContext(JsBridge jsBridge, Activity activity, ViewGroup group) {
        this.jsBridge = jsBridge;
        // activity must be non-null, because its Application is read here.
        this.application = activity.getApplication();
        this.activity = new WeakReference<>(activity);
        this.group = new WeakReference<>(group);
    }

    @Override
    public Context getContext() {
        // Always the application context, never the activity, so the result stays valid after the
        // activity is gone.
        return application.getApplicationContext();
    }

    @Override
    public Activity getActivity() {
        return activity.get();
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public ViewGroup getViewGroup() {
        return group.get();
    }

    @Override
    public void callJsFunction(
            String handlerName, JsonElement data, Callback2<JsBridgeContext, JsonElement> callback
    ) {
        jsBridge.callJsFunction(handlerName, data, callback);
    }

    @Override
    public void sendResponseToJs(String responseId, JsonElement responseData) {
        jsBridge.sendResponseToJs(responseId, responseData);
    }

    @Override
    public void addFunction(Function function) {
        jsBridge.addFunction(function);
    }

    @Override
    public void removeFunction(String name) {
        jsBridge.removeFunction(name);
    }

    @Override
    public boolean containsFunction(String name) {
        return jsBridge.containsFunction(name);
    }
}
