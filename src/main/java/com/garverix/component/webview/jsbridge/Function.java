package com.garverix.component.webview.jsbridge;

import com.google.gson.JsonElement;

/**
 * A native function the page calls through the bridge by its name.
 */
public interface Function {

    /**
     * The handlerName the page calls this function by.
     */
    String name();

    /**
     * Runs on the main thread. A non-null result is sent back at once as the reply to callbackId;
     * a function that answers later returns null and replies through context.sendResponseToJs.
     */
    JsonElement execute(JsBridgeContext context, JsonElement data, String callbackId);
}
