/*
 * Receives WeChat SDK callbacks for sharing and login. onCreate registers through
 * WeChatShareManager and hands the launching intent to the SDK, which calls onReq or onResp. A
 * share response just closes the screen. A successful auth response exchanges its code for a
 * token, then fetches the user profile. Both results then go to the static callback on the main
 * thread, and the activity finishes when that chain ends.
 */
package com.galraLor.LNApp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.galraLor.LNApp.entity.WechatInfo;
import com.galraLor.LNApp.entity.WechatLogin;
import com.galraLor.LNApp.rx_retrofit.ApiService;
import com.galraLor.LNApp.rx_retrofit.http.HttpManager;
import com.galraLor.LNApp.wechat.share.WeChatShareManager;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

/**
 * 微信的一些操作，分享 登录 全在这里
 */

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";
    /**
     * Static, so one listener serves every instance; it must be set before the auth response
     * arrives and is not cleared here.
     */
    private static WechatAuthCallBack wechatAuthCallBack;

    public static void setWechatAuthCallBack(WechatAuthCallBack wechatAuthCallBack) {
        WXEntryActivity.wechatAuthCallBack = wechatAuthCallBack;
    }

    /**
     * In this class only auto is called; it receives the token response together with the profile
     * fetched with it.
     */
    public interface WechatAuthCallBack {
        void bindPhone(WechatInfo info);

        void auto(WechatLogin login, WechatInfo info);
    }

    public final static String WXID = "YOUR_WECHAT_APP_ID";
    /**
     * Written on an io thread inside flatMap and read later in the main-thread subscriber, pairing
     * the token with its profile.
     */
    WechatLogin login;

    WeChatShareManager manager;


    @Override
    public void onReq(BaseReq baseReq) {

        LogUtils.i("onReq");
    }

    @Override
    public void onResp(BaseResp resp) {

        LogUtils.i("onResp");


        // Share responses finish whatever their errCode.
        if (resp instanceof SendMessageToWX.Resp) {
            Log.i(TAG, "onResp: 分享回调" + resp);
            finish();
        } else if (resp instanceof SendAuth.Resp) {
            //需要用code 请求access_token

            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            // A cancelled or denied login finishes without any network request.
            if (authResp.errCode != BaseResp.ErrCode.ERR_OK) {
                finish();
                return;
            }

            HttpManager.apiService(ApiService.class)
                    .wechatAccessToken("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + WXID + "&secret=YOUR_WECHAT_APP_SECRET&code=" + authResp.code + "&grant_type=authorization_code")
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .flatMap(new Function<WechatLogin, ObservableSource<WechatInfo>>() {
                        @Override
                        public ObservableSource<WechatInfo> apply(WechatLogin wechatLogin) throws Exception {
                            login = wechatLogin;
                            // Uses access_token and openid from the first response; if the first
                            // request fails, this is never reached.
                            return HttpManager.apiService(ApiService.class).wechatInfo("https://api.weixin.qq.com/sns/userinfo?access_token=" + wechatLogin.access_token + "&openid=" + wechatLogin.openid + "&lang=zh_CN");
                        }
                    }).filter(new Predicate<WechatInfo>() {
                @Override
                public boolean test(WechatInfo wechatInfo) throws Exception {
                    return true;
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .doFinally(new Action() {
                                   @Override
                                   public void run() throws Exception {
                                       finish();
                                   }
                               }
                    ).subscribe(new Consumer<WechatInfo>() {
                @Override
                public void accept(WechatInfo wechatInfo) throws Exception {


                    System.out.println(wechatInfo);
                    // If no callback was set, the profile is dropped and the screen still
                    // finishes.
                    if (wechatAuthCallBack != null) wechatAuthCallBack.auto(login, wechatInfo);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Shows the whole stack trace in a long toast.
                    ToastUtils.showLong(Log.getStackTraceString(throwable));
                }
            });


        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh manager is registered per instance; handleIntent needs the registered api.
        manager = new WeChatShareManager();
        manager.regToWx();
        manager.getApi().handleIntent(getIntent(), this);

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent returning the latest intent when this instance is reused.
        setIntent(intent);
        manager.getApi().handleIntent(intent, this);
    }
}
