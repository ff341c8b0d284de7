/*
 * WebView with a JSON message bridge. The page calls X5Bridge.send, which moves to the main thread
 * and dispatches by handlerName to a registered handler or to the default one. Each call gets a
 * Responder bound to its callbackId. The Responder builds the reply object and runs the page's
 * _handleMessageFromNative on the main thread.
 */
package com.galraLor.webviewlib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * X5 WebView with a JS bridge: the page sends {handlerName, data, callbackId} to X5Bridge.send(),
 * answers go back through WebViewJavascriptBridge._handleMessageFromNative({responseId, responseData[, isSucceed]}).
 */
public class X5WebView extends WebView {
    public static final String BRIDGE_NAME = "X5Bridge";
    private static final String TAG = "X5WebView";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by handlerName; registering the same name again replaces the earlier handler.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    /**
     * Starts as a DefaultHandler, which answers with an error object.
     */
    private BridgeHandler defaultHandler = new DefaultHandler();
    private final X5WebViewClient webViewClient = new X5WebViewClient();
    private final X5WebChromeClient webChromeClient;

    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The context is cast, so constructing with a non-Activity context throws
        // ClassCastException.
        webChromeClient = new X5WebChromeClient((Activity) context);
        setWebViewClient(webViewClient);
        setWebChromeClient(webChromeClient);
        // Exposed as window.X5Bridge; only the @JavascriptInterface methods of Bridge are
        // reachable from the page.
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    public X5WebViewClient getX5WebViewClient() {
        return webViewClient;
    }

    public X5WebChromeClient getX5WebChromeClient() {
        return webChromeClient;
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    private void runOnMain(Runnable task) {
        // JavaScript interface calls arrive off the main thread, so dispatch and
        // evaluateJavascript both go through here.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    private void dispatch(String message) {
        try {
            JSONObject msg = new JSONObject(message);
            // A missing handlerName gives the empty string, which falls to the default handler
            // unless a handler is registered under "".
            BridgeHandler handler = handlers.get(msg.optString("handlerName"));
            (handler != null ? handler : defaultHandler)
                    .handler(msg.optString("data", null), new Responder(msg.optString("callbackId", null)));
        } catch (JSONException e) {
            // Malformed JSON is logged and dropped, and the page gets no answer.
            Log.w(TAG, "bad bridge message: " + message, e);
        }
    }

    /** The object the page sees as window.X5Bridge. */
    public class Bridge {
        @JavascriptInterface
        public void send(final String message) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    dispatch(message);
                }
            });
        }
    }

    /** Sends a handler's answer(s) back to the page callback named by callbackId. */
    class Responder implements CallBackFunction {
        /**
         * Null when the page sent no callbackId; every answer is then dropped.
         */
        private final String callbackId;

        Responder(String callbackId) {
            this.callbackId = callbackId;
        }

        @Override
        public void onCallBack(String data) {
            // Plain answers leave out isSucceed; only CustomBridgeHandler passes a flag.
            respond(data, null);
        }

        void respond(String data, Boolean isSucceed) {
            if (callbackId == null) {
                return;
            }
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("responseId", callbackId);
            json.put("responseData", data);
            if (isSucceed != null) {
                json.put("isSucceed", isSucceed);
            }
            // For example, id cb_1 and data ok with isSucceed true give
            // WebViewJavascriptBridge._handleMessageFromNative({"responseId":"cb_1","responseData":"ok","isSucceed":true});
            final String script = "WebViewJavascriptBridge._handleMessageFromNative(" + new JSONObject(json) + ");";
            // Handlers may answer from any thread, so the script is always run on the main thread.
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }
}
