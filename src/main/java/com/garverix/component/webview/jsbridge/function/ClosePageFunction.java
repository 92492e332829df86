/*
 * Page-callable handler, registered under "_closePage", that finishes the host activity.
 */
package com.garverix.component.webview.jsbridge.function;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.garverix.component.webview.jsbridge.Function;
import com.garverix.component.webview.jsbridge.JsBridgeContext;

public class ClosePageFunction implements Function {

    @Override
    public JsonElement execute(JsBridgeContext context, JsonElement data, String callbackId) {
        Activity activity = context.getActivity();
        // The activity is held weakly and may already be collected, in which case nothing happens.
        // Both paths return null, so no reply is sent even when the page passed a callbackId.
        if (activity == null) {
            return null;
        }
        activity.finish();
        return null;
    }

    @Override
    public String name() {
        return "_closePage";
    }
}
