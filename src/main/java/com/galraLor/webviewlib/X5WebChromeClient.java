/*
 * Chrome client that forwards progress, title and JS prompts to an optional listener and serves
 * file inputs from the page. Each file path stores the page's callback and opens a system chooser
 * under its own request code. The hosting activity must pass the result to uploadMessage or
 * uploadMessageForAndroid5, which answer once and then clear the callback.
 */
package com.galraLor.webviewlib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class X5WebChromeClient extends WebChromeClient {
    /**
     * Separate codes let onActivityResult tell which stored callback is waiting for the result.
     */
    public static final int FILE_CHOOSER_RESULT_CODE = 5173;
    public static final int FILE_CHOOSER_RESULT_CODE_5 = 5174;
    private final Activity activity;
    private InterWebListener listener;
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;

    public X5WebChromeClient(Activity activity) {
        this.activity = activity;
    }

    public void setWebListener(InterWebListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (listener != null) {
            listener.startProgress(newProgress);
            // At 100 the bar is hidden here as well as when the page finishes.
            if (newProgress == 100) {
                listener.hideProgressBar();
            }
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (listener != null) {
            listener.showTitle(title);
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // With a listener set, its answer decides the prompt fully; default handling runs only
        // when there is none.
        if (listener != null) {
            return listener.onJsPromptDelegate(view, url, message, defaultValue, result);
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        uploadFile = callback;
        chooseFile(FILE_CHOOSER_RESULT_CODE);
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        uploadFiles = callback;
        chooseFile(FILE_CHOOSER_RESULT_CODE_5);
        // True tells the WebView that the callback will be answered later.
        return true;
    }

    public void uploadMessage(Intent data, int resultCode) {
        if (uploadFile != null) {
            uploadFile.onReceiveValue(chosen(data, resultCode));
            // Cleared after answering, so a later result with no pending request is ignored.
            uploadFile = null;
        }
    }

    public void uploadMessageForAndroid5(Intent data, int resultCode) {
        if (uploadFiles != null) {
            Uri uri = chosen(data, resultCode);
            // A cancelled pick answers null rather than an empty array.
            uploadFiles.onReceiveValue(uri == null ? null : new Uri[]{uri});
            uploadFiles = null;
        }
    }

    private void chooseFile(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), requestCode);
    }

    private static Uri chosen(Intent data, int resultCode) {
        // Null for a missing intent or for any result other than OK, such as a cancelled chooser.
        return data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
    }
}
