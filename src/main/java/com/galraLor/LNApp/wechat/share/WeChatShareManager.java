/*
 * Adds web-page sharing on top of the login manager's WeChat api; regToWx is overridden only to
 * return the subclass type, so chained calls can reach shareWeb.
 */
package com.galraLor.LNApp.wechat.share;

import com.galraLor.LNApp.wechat.login.WechatLoginManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * 微信分享：注册与 api 同登录
 */
public class WeChatShareManager extends WechatLoginManager {

    @Override
    public WeChatShareManager regToWx() {
        super.regToWx();
        return this;
    }

    /**
     * 分享网页给微信好友
     */
    public boolean shareWeb(String title, String content, String url) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes the transaction id differ for each share, so replies can be told
        // apart.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // WXSceneSession sends to a chat rather than to Moments; the return value tells whether
        // the request was handed to WeChat.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        return getApi().sendReq(req);
    }
}
