/*
 * Activity whose whole content is one X5WebView, loading the URL passed through start.
 */
package com.galraLor.LNApp.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.galraLor.webviewlib.X5WebView;

/**
 * 打开一个网页地址（用户协议、隐私政策）
 */
public class SimpleWebActivity extends AppCompatActivity {

    private static final String URL = "url";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with this activity, which X5WebView needs because it casts its context to
        // Activity.
        X5WebView webView = new X5WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(URL));
    }

    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, SimpleWebActivity.class).putExtra(URL, url));
    }
}
