package com.galraLor.LNApp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.galraLor.webviewlib.X5WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays the web page's part of the bridge (Robolectric runs no JS): sends the message that
 * WebViewJavascriptBridge.callHandler(name, data, callback) sends, and reads the answer the view hands back.
 */
public final class PageBridge {

    private static final String PREFIX = "WebViewJavascriptBridge._handleMessageFromNative(";
    private static int callbackId;

    /** Calls the handler and returns the last answer the page received for this call, or null. */
    public static String call(X5WebView view, String handlerName, String data) {
        String id = "cb_" + (++callbackId);
        send(view, handlerName, data, id);
        return answer(view, id);
    }

    public static void send(X5WebView view, String handlerName, String data, String id) {
        try {
            JSONObject message = new JSONObject().put("handlerName", handlerName).put("data", data).put("callbackId", id);
            ((X5WebView.Bridge) shadowOf((WebView) view.getView()).getJavascriptInterface(X5WebView.BRIDGE_NAME)).send(message.toString());
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The last answer for callback id, after the main looper ran what was posted to it. */
    public static String answer(X5WebView view, String id) {
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf((WebView) view.getView()).getLastEvaluatedJavascript();
        if (script == null || !script.startsWith(PREFIX)) return null;
        try {
            JSONObject response = new JSONObject(script.substring(PREFIX.length(), script.length() - 2));
            return id.equals(response.getString("responseId")) ? response.optString("responseData", null) : null;
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }
}
