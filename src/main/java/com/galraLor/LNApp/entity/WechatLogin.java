/*
 * Plain public fields for the WeChat access_token reply, named as in its JSON.
 */
package com.galraLor.LNApp.entity;

/**
 * 微信 access_token 接口的返回
 */
public class WechatLogin {
    public String access_token;
    public int expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
}
