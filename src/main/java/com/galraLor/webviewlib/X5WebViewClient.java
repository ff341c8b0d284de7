/*
 * Web client that injects the bridge script from assets after each page finishes, and reports page
 * finish and load errors to an optional listener.
 */
package com.galraLor.webviewlib;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class X5WebViewClient extends WebViewClient {
    private static final String BRIDGE_ASSET = "WebViewJavascriptBridge.js";
    /**
     * Shared by all instances and read from assets at most once.
     */
    private static String bridgeJs;
    private InterWebListener listener;

    public void setWebListener(InterWebListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Injected on every finish so that each newly loaded page has the bridge object.
        view.evaluateJavascript(bridgeJs(view.getContext()), null);
        if (listener != null) {
            listener.hideProgressBar();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (listener != null) {
            listener.showErrorView(errorCode);
        }
    }

    private static synchronized String bridgeJs(Context context) {
        if (bridgeJs == null) {
            try (InputStream in = context.getAssets().open(BRIDGE_ASSET)) {
                // The \A delimiter makes next return the whole stream as one token.
                bridgeJs = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            } catch (IOException e) {
                // A read failure becomes an unchecked exception, thrown out of onPageFinished.
                throw new IllegalStateException(e);
            }
        }
        return bridgeJs;
    }
}
