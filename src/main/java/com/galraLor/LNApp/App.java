/*
 * Keeps the running Application in a static field and initialises the utility library; isLogin
 * checks the stored token to tell whether the user is logged in.
 */
package com.galraLor.LNApp;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.galraLor.LNApp.util.Constant;

public class App extends Application {

    private static App INSTANCE;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, because getINSTANCE and getContext return null until this line
        // runs.
        INSTANCE = this;
        Utils.init(this);
    }

    public static App getINSTANCE() {
        return INSTANCE;
    }

    public static Context getContext() {
        return INSTANCE;
    }

    /**
     * 是否已登录：本地存有登录 token
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(SPUtils.getInstance().getString(Constant.SP_TAG_TOKEN));
    }
}
