package com.garverix.component.webview.jsbridge.function;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.garverix.component.webview.jsbridge.Function;
import com.garverix.component.webview.jsbridge.JsBridgeContext;

/**
 * Answers "_hasNativeMethod" with true when the bridge holds a function of the name given as
 * data (a string), else false.
 */
public class HasNativeMethodFunction implements Function {

    @Override
    public JsonElement execute(JsBridgeContext context, JsonElement data, String callbackId) {
        boolean has = data != null && data.isJsonPrimitive() && context.containsFunction(data.getAsString());
        return new JsonPrimitive(has);
    }

    @Override
    public String name() {
        return "_hasNativeMethod";
    }
}
