/*
 * Carries JSON messages both ways between native code and a page running the
 * WebViewJavascriptBridge script. attach installs a JavaScript interface and a chrome client on
 * the web view and loads the bridge script. injectJs evaluates that script and sends the messages
 * queued while the page was not ready. Calls from the page arrive in onJsCall and are parsed on
 * the io executor; each one either completes a pending native callback (responseId) or runs a
 * registered Function on the main executor (handlerName). Outgoing calls and responses are built
 * on io and evaluated on the main executor through callJsOnUIThread.
 */
package com.garverix.component.webview.jsbridge;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garverix.callback.Callback2;
import com.garverix.component.webview.IWebChromeClient;
import com.garverix.component.webview.IWebView;
import com.garverix.utils.ExecutorUtils;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

public class JsBridge {
    private static final String BRIDGE_NAME = "WVJBInterface";
    private static final String JS_PATH = "assets/WebViewJavascriptBridge.min.js";
    private static final int NOT_ATTACH = 0;
    private static final int ATTACHING = 1;
    private static final int COMPLETED = 2;
    private static final int DETACHED = 3;
    /**
     * attach, onNewPage and detach write this without a lock. setReady sets COMPLETED while
     * holding the monitor of this object, and callJsOnUIThread takes the same monitor before
     * queueing.
     */
    private int status = NOT_ATTACH;

    private IWebView mWebView;
    private IWebChromeClient mChromeClient;

    /**
     * Outgoing JSON held in send order while status is not COMPLETED; guarded by the monitor of
     * this object.
     */
    private LinkedList<String> mLazyList = new LinkedList<>();
    private Map<String, Function> mFunctionMap = new ConcurrentHashMap<>();
    /**
     * Native callbacks waiting for a reply, keyed by the decimal string of the id sent as
     * callbackId. A page reply with responseId "3" finds the callback registered with id 3.
     */
    private Map<String, Callback2<JsBridgeContext, JsonElement>> mCallBackMap = new ConcurrentHashMap<>();

    private String jsCode;
    private Logger logger;
    private JsBridgeContext context;

    /**
     * Starts at 0 and is incremented before use, so the first callbackId sent is 1.
     */
    private AtomicInteger callBackId = new AtomicInteger();
    private ExecutorService main = ExecutorUtils.Companion.main();
    private ExecutorService io = ExecutorUtils.Companion.io();

    /**
     * Overridable factory for the context handed to functions and callbacks; attach calls it once
     * per successful attach.
     */
    protected JsBridgeContext getBridgeContext(Activity activity, ViewGroup group) {
        return new DefaultJsBridgeContext(this, activity, group);
    }

    public void attach(IWebView webView, Activity activity, ViewGroup group) {
        // Proceeds only from NOT_ATTACH, so a second attach without a detach in between is
        // ignored.
        if (status == DETACHED || status != NOT_ATTACH) {
            return;
        }
        log("JsBridge attach to WebView.");
        this.mWebView = webView;
        this.status = ATTACHING;
        this.context = this.getBridgeContext(activity, group);

        // The script is read from the class-loader resource only once and cached, so later
        // attaches reuse it. The \\Z delimiter reads the stream up to its end, and the loop joins
        // the tokens.
        if (TextUtils.isEmpty(jsCode)) {
            StringBuilder sb = new StringBuilder();
            InputStream is = this.getClass().getClassLoader().getResourceAsStream(JS_PATH);
            Scanner scanner = new Scanner(is).useDelimiter("\\Z");
            while (scanner.hasNext()) {
                sb.append(scanner.next());
            }
            scanner.close();

            jsCode = sb.toString();
        }

        // Above JELLY_BEAN the page reaches the bridge through the interface registered as
        // WVJBInterface; otherwise only the JellyBean chrome client is installed.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            webView.addJavascriptInterface(new JsBridgeInterface(this), BRIDGE_NAME);
            mChromeClient = new JsBridgeWebChromeClient(this);
        } else {
            mChromeClient = new JsBridgeWebChromeClientJellyBean(this);
        }
        webView.addWebChromeClient(mChromeClient);
    }

    /**
     * Returns the bridge to ATTACHING, so messages are queued until injectJs runs for the new
     * page.
     */
    void onNewPage() {
        status = ATTACHING;
    }

    /**
     * Needs attach to have run first, so that jsCode and mWebView are set. After evaluating the
     * script it marks the bridge ready and flushes the queue.
     */
    void injectJs() {
        mWebView.evaluateJavascript(jsCode);
        log("JsBridge inject Js to WebView.");
        setReady();
    }

    private void setReady() {
        // The status must be COMPLETED before draining so that callJsOnUIThread dispatches the
        // queued messages instead of queueing them again. It is set under the lock that guards the
        // queue, so a message is either queued before the drain or sent directly.
        log("JsBridge is completed.");

        log("JsBridge call lazy function.");

        synchronized (this) {
            status = COMPLETED;
            while (!mLazyList.isEmpty()) {
                // Each queued message now passes the COMPLETED check and is posted to the main
                // executor in queue order.
                callJsOnUIThread(mLazyList.remove());
            }
        }
    }

    /**
     * Status goes back to NOT_ATTACH, so attach may be called again. Until a new injection, later
     * messages are queued rather than sent.
     */
    public void detach() {
        status = NOT_ATTACH;
        log("JsBridge is detached.");
        if (mWebView == null) {
            return;
        }

        mWebView.removeJavascriptInterface(BRIDGE_NAME);
        mWebView.removeWebChromeClient(mChromeClient);
        mWebView = null;
    }

    void onJsCall(String jsonString) {
        if (status == DETACHED) {
            return;
        }
        // Parsing moves off the calling thread onto the io executor.
        io.execute(() -> parserJson(jsonString));
    }

    /**
     * A message with responseId is treated as a reply even if it also has handlerName. Input that
     * is not a JSON object, or a field of the wrong type, throws, and the empty catch drops that
     * message.
     */
    private void parserJson(String jsonString) {
        log("Js call JsBridge function. json = " + jsonString);
        try {
            JsonObject json = JsonParser.parseString(jsonString).getAsJsonObject();
            if (json.has("responseId")) {
                String responseId = json.get("responseId").getAsString();
                log("Js call JsBridge function. responseId = " + responseId);
                // remove rather than get, so a reply completes its callback at most once; a
                // repeated responseId finds nothing.
                Callback2<JsBridgeContext, JsonElement> callback = mCallBackMap.remove(responseId);
                if (callback == null) {
                    log("Js call JsBridge function. not match responseId(" + responseId + "), return.");
                    return;
                }
                log("Js call JsBridge function. send responseData to callback.");
                JsonElement dataElement = json.get("responseData");
                main.execute(() -> callback.onSuccess(context, dataElement));
            } else if (json.has("handlerName")) {
                String handlerName = json.get("handlerName").getAsString();
                log("Js call JsBridge function. handlerName = " + handlerName);
                Function function = mFunctionMap.get(handlerName);
                if (function == null) {
                    log("Js call JsBridge function. not match handlerName(" + handlerName + "), return.");
                    return;
                }
                String callbackId;
                // callbackId stays null when the page expects no reply.
                if (json.has("callbackId")) {
                    callbackId = json.get("callbackId").getAsString();
                } else {
                    callbackId = null;
                }
                log("Js call JsBridge function. callbackId = " + callbackId);
                JsonElement data = json.get("data");
                log("Js call JsBridge function. data = " + data);
                main.execute(() -> {
                    // 没有 callbackId, 则不需要回调
                    JsonElement responseObject = function.execute(context, data, callbackId);
                    // A null result or an empty callbackId sends nothing back. Example: a call
                    // with callbackId "7" whose function returns {"ok":true} is answered with
                    // responseId "7".
                    if (responseObject != null && !TextUtils.isEmpty(callbackId)) {
                        sendResponseToJs(callbackId, responseObject);
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    public void sendResponseToJs(String responseId, JsonElement responseData) {
        if (status == DETACHED) {
            return;
        }
        // A null or empty responseId has no page callback to match, so nothing is sent.
        if (TextUtils.isEmpty(responseId)) {
            return;
        }

        // Builds {"responseId":…, "responseData":…}, the same reply shape that parserJson expects
        // from the page.
        io.execute(() -> {
            JsonObject responseObject = new JsonObject();
            try {
                responseObject.addProperty("responseId", responseId);
                responseObject.add("responseData", responseData);
            } catch (Exception e) {
                return;
            }
            String json = responseObject.toString();
            log("JsBridge send response to Js. responseId = " + responseId + " , responseData = " + responseData);
            callJsOnUIThread(json);
        });
    }

    public void callJsFunction(String handlerName, JsonElement data, Callback2<JsBridgeContext, JsonElement> callback) {
        if (status == DETACHED) {
            if (callback != null) {
                // While DETACHED the callback fails at once on the calling thread, with code -1.
                callback.onFail(context, -1, null, null);
            }
            return;
        }

        io.execute(() -> {
            JsonObject callJson = new JsonObject();
            try {
                callJson.addProperty("handlerName", handlerName);
                callJson.add("data", data);
                // A call without a callback sends no callbackId, so the page has nothing to reply
                // to.
                if (callback != null) {
                    // Registered before the message is sent, so even an early reply finds it.
                    // Example: two calls with callbacks get ids 1 and 2, stored under "1" and "2".
                    int callbackId = callBackId.addAndGet(1);
                    callJson.addProperty("callbackId", callbackId);
                    mCallBackMap.put(Integer.toString(callbackId), callback);
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onFail(context, 0, "构建 json 错误", e);
                }
                return;
            }
            String json = callJson.toString();

            log("JsBridge call Js Function. handlerName = " + handlerName + " , data = " + data);
            callJsOnUIThread(json);
        });
    }

    private void callJsOnUIThread(String json) {
        // Read once into a local so both checks see the same value; the queueing path reads it
        // again under the lock.
        int status = this.status;
        if (status == DETACHED) {
            log("JsBridge was detached. json = " + json + " is ignore.");
            return;
        }
        if (status != COMPLETED) {
            synchronized (this) {
                // Read again under the lock: setReady may have drained the queue meanwhile.
                if (this.status != COMPLETED) {
                    log("JsBridge is not complete. add json = " + json + " to lazy list.");
                    mLazyList.add(json);
                    return;
                }
            }
        }
        main.execute(() -> {
            log("JsBridge send json to Js. json = " + json);
            // A detach before this task ran leaves no web view, and the message is dropped.
            IWebView webView = mWebView;
            if (webView == null) {
                return;
            }
            // The JSON object text is placed directly as a JavaScript object literal argument of
            // the page-side handler.
            webView.evaluateJavascript("WebViewJavascriptBridge._handleMessageFromJava(" + json + ")");
        });
    }

    public void addFunction(Function function) {
        if (status == DETACHED) {
            return;
        }
        // A function whose name is already registered replaces the earlier one.
        mFunctionMap.put(function.name(), function);
    }

    public boolean containsFunction(String name) {
        if (status == DETACHED) {
            return false;
        }
        return mFunctionMap.containsKey(name);
    }

    public void removeFunction(String name) {
        if (status == DETACHED) {
            return;
        }
        mFunctionMap.remove(name);
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    private void log(String msg) {
        // Copied to a local so that setLogger(null) on another thread cannot clear it between the
        // null check and the call.
        Logger logger = this.logger;
        if (logger != null) {
            logger.printf(msg);
        }
    }
}
