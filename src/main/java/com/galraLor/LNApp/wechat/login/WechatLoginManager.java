/*
 * Wraps the WeChat SDK api. regToWx creates it and registers the app id, both now and on each
 * refresh broadcast, and returns this; wechatLogin then sends an authorization request. regToWx
 * must run first, because api stays null until then.
 */
package com.galraLor.LNApp.wechat.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.galraLor.LNApp.App;
import com.galraLor.LNApp.wxapi.WXEntryActivity;

public class WechatLoginManager {

    private IWXAPI api;


    public IWXAPI getApi() {
        return api;
    }

    /**
     * 到微信注册
     */
    public WechatLoginManager regToWx(){
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(App.getINSTANCE(), WXEntryActivity.WXID, true);
        //将应用的appId注册到微信
        api.registerApp(WXEntryActivity.WXID);

        //动态监听微信启动广播进行注册到微信
        App.getINSTANCE().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                api.registerApp(WXEntryActivity.WXID);
            }
        }, new IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP));
        // Returning this lets callers chain, as in new
        // WechatLoginManager().regToWx().wechatLogin(...).
        return this;
    }


    public void wechatLogin(String activity) {

        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope asks for access to the user's profile, not only the openid.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

}
