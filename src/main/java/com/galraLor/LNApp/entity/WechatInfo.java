/*
 * Plain data holder for WeChat user info; toString prints only unionid and nickname.
 */
package com.galraLor.LNApp.entity;

/**
 * 微信 userinfo 接口的返回
 */
public class WechatInfo {
    public String openid;
    public String nickname;
    public int sex;
    public String headimgurl;
    public String unionid;

    @Override
    public String toString() {
        return "WechatInfo{unionid=" + unionid + ", nickname=" + nickname + "}";
    }
}
