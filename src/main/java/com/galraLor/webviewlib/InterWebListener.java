/*
 * Callbacks from the web clients to the hosting screen for progress, title, load errors and JS
 * prompts.
 */
package com.galraLor.webviewlib;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebView;

public interface InterWebListener {
    void hideProgressBar();

    /** @param type the error code, one of WebViewClient.ERROR_* */
    void showErrorView(int type);

    void startProgress(int newProgress);

    void showTitle(String title);

    /**
     * The returned flag becomes the result of onJsPrompt.
     */
    boolean onJsPromptDelegate(WebView view, String url, String message, String defaultValue, JsPromptResult result);
}
