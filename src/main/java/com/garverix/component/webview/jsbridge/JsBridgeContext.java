/*
 * Defines what a bridge Function or callback receives: the Android host objects, plus operations
 * to call page handlers, answer page calls and manage registered functions. DefaultJsBridgeContext
 * implements it by delegating those operations to JsBridge.
 */
package com.garverix.component.webview.jsbridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.garverix.callback.Callback2;

public interface JsBridgeContext {

    Context getContext();

    Activity getActivity();

    Application getApplication();

    ViewGroup getViewGroup();

    void callJsFunction(
            String handlerName, JsonElement data, Callback2<JsBridgeContext, JsonElement> callback
    );

    void sendResponseToJs(String responseId, JsonElement responseData);

    void addFunction(Function function);

    void removeFunction(String name);

    boolean containsFunction(String name);
}
