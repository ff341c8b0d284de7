/*
 * Retrofit interface for the login back end and the WeChat profile calls; every method returns an
 * RxJava Observable that performs the HTTP call on subscription. The POST methods send all their
 * arguments as URL query parameters rather than a body. Their relative paths resolve against the
 * client's base URL.
 */
package com.galraLor.LNApp.rx_retrofit;

import com.galraLor.LNApp.entity.LoginEntity;
import com.galraLor.LNApp.entity.WechatInfo;
import com.galraLor.LNApp.entity.WechatLogin;
import com.galraLor.LNApp.entity.base.SimpleResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {
    @GET
    Observable<WechatLogin> wechatAccessToken(@Url String url);

    @GET
    Observable<WechatInfo> wechatInfo(@Url String url);
    /**
     * 微信登陆API：wxid=string     //微信id
     */
    @POST("api/Common/WeChatLogin")
    Observable<SimpleResponse<LoginEntity>> weChatLogin(@Query("wxid") String wxid);

    /**
     * 微信id绑定手机号：wxid=string     //微信id
     */
    @POST("api/Common/WeChatRelationShopUserInfo")
    Observable<SimpleResponse<LoginEntity>> bindInfoWithPhone(@Query("wxid") String wxid, @Query("phone") String phone, @Query("code") String code, @Query("headImgUrl") String headImgUrl, @Query("nickName") String nickName);



    /**
     * 手机验证码登录API：phone=string     //手机号 code=string  //验证码
     */
    @POST("api/Common/PhoneLogin")
    Observable<SimpleResponse<LoginEntity>> verifyCodeLogin(@Query("phone") String phone, @Query("code") String code);

    /**
     * 获取验证码：phone=string     //手机号 codetype=string//验证码类型
     */
    @POST("api/Common/PhoneCode")
    Observable<SimpleResponse<LoginEntity>> getPhoneCode(@Query("phone") String phone, @Query("codetype") String codetype);



    /**
     * 检测登录状态: param token
     */
    @POST("api/Common/WeChatLogin")
    Observable<SimpleResponse<LoginEntity>> checkLoginStatues(@Query("token") String token);
    /**
     * 用loginToken登陆: param loginToken
     */
    @POST("api/Common/IsLoginByLoginToken")
    Observable<SimpleResponse<LoginEntity>> isLoginByLoginToken(@Query("loginToken") String loginToken);
}
