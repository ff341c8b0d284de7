/*
 * Runs WeChat sign-in end to end in Robolectric. A login screen's WeChat button starts
 * authorization, and weChatAnswers plays the WeChat app by sending an SDK response to
 * WXEntryActivity through MMessageActV2. StandInServer issues the one-time codes and keeps the
 * phone bindings. The tests cover four cases: a first sign-in that must bind a phone, a later
 * sign-in with the bound account alone, a refused authorization, and WxBindActivity's WeChat
 * button, which only toasts. server, await, next, toast, phoneLogin and serverDown come from
 * SignInBase.
 */
package com.galraLor.LNApp.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.galraLor.LNApp.App;
import com.galraLor.LNApp.R;
import com.galraLor.LNApp.home.HomeActivity;
import com.galraLor.LNApp.login.LoginActivity;
import com.galraLor.LNApp.login.SignInBase;
import com.galraLor.LNApp.login.WxBindActivity;
import com.galraLor.LNApp.rx_retrofit.ApiService;
import com.galraLor.LNApp.rx_retrofit.enmu.SmsCodeType;
import com.galraLor.LNApp.rx_retrofit.http.HttpManager;
import com.galraLor.LNApp.util.Constant;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest extends SignInBase {

    /** Plays the WeChat app: answers the auth request with code (null: the user refused). */
    private static void weChatAnswers(String code) {
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        // The error code follows the code. A null code becomes ERR_AUTH_DENIED and any other code
        // becomes ERR_OK, so one helper serves both answers.
        resp.errCode = code == null ? BaseResp.ErrCode.ERR_AUTH_DENIED : BaseResp.ErrCode.ERR_OK;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXEntryActivity";
        args.content = "weixin://sendresp?appid=" + WXEntryActivity.WXID;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(app, args);
        // send starts an activity, which Robolectric records rather than runs. The test takes that
        // intent, puts the SDK's message token on it, and builds WXEntryActivity from it itself.
        Intent intent = shadowOf(app).getNextStartedActivity()
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        // Returns only once WXEntryActivity is finishing, so the caller's checks run after it has
        // acted on the response.
        await(entry::isFinishing);
    }

    private static LoginActivity tapWeChatOnLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The click starts authorization on a fresh LoginActivity; the test then supplies WeChat's
        // answer separately.
        login.findViewById(R.id.wechat).performClick();
        return login;
    }

    @Test
    public void unboundWeChatBindsOnPhoneLoginThenSignsInAlone() {
        LoginActivity login = tapWeChatOnLogin();
        // wx401 has no phone bound on the server. The login screen therefore asks for one through
        // the account field's error and hides the third-party tip and the WeChat button.
        weChatAnswers(server.authCode("wx401"));
        TextView account = login.findViewById(R.id.account);
        await(() -> account.getError() != null);
        assertEquals("wx401 首次登陆请绑定手机号哦^_^", account.getError().toString());
        assertEquals(View.GONE, login.findViewById(R.id.thirdtip).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.wechat).getVisibility());

        // The phone login binds the WeChat account. The saved wx id is the unionid, which the
        // server forms as u_ plus the user, here u_wx401.
        phoneLogin(login, "13900000401");
        assertEquals("u_wx401", SPUtils.getInstance().getString(Constant.SP_TAG_WX_ID));
        assertEquals(HomeActivity.class.getName(), next());

        // With preferences cleared, the same WeChat user now has a bound phone. The login finishes
        // and opens HomeActivity with no phone step.
        SPUtils.getInstance().clear();
        LoginActivity again = tapWeChatOnLogin();
        weChatAnswers(server.authCode("wx401"));
        await(again::isFinishing);
        assertTrue(App.getINSTANCE().isLogin());
        assertEquals(HomeActivity.class.getName(), next());
    }

    @Test
    public void refusedAuthAsksNothingAndSignsNoOneIn() {
        LoginActivity login = tapWeChatOnLogin();
        // A refused answer carries a null code. The only toast is the one from tapping the button,
        // and no field error, sign-in or new screen follows.
        serverDown(() -> weChatAnswers(null));
        assertEquals("正在唤起微信。。。", toast());
        assertNull(((TextView) login.findViewById(R.id.account)).getError());
        assertFalse(App.getINSTANCE().isLogin());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wxBindActivityWeChatLoginOnlyToasts() {
        String phone = "13900000402";
        ApiService api = HttpManager.apiService(ApiService.class);
        // The phone is bound to u_wx402 straight through the API. An SMS code is requested, then
        // the code the server recorded is passed back.
        api.getPhoneCode(phone, SmsCodeType.登录.getType()).blockingFirst();
        api.bindInfoWithPhone("u_wx402", phone, server.lastSms(phone), "", "wx402").blockingFirst();
        WxBindActivity bind = Robolectric.buildActivity(WxBindActivity.class).setup().get();

        bind.findViewById(R.id.wechat).performClick();
        // wx403 has no binding, so the activity toasts that no wxid was found. wx402 is bound and
        // gets a success toast, yet the app stays logged out.
        weChatAnswers(server.authCode("wx403"));
        await(() -> toasted("未找到 wxid 请先绑定+"));
        bind.findViewById(R.id.wechat).performClick();
        weChatAnswers(server.authCode("wx402"));
        await(() -> toasted("登录成功：登录成功"));
        assertFalse(App.getINSTANCE().isLogin());
    }

    // Every toast shown: WxBindActivity toasts "Action" after each answer.
    private static boolean toasted(String text) {
        // Scans every toast shown, not only the latest, because a later toast can follow the one
        // sought.
        return shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream().anyMatch(t ->
                text.equals(((TextView) t.getView().findViewById(android.R.id.message)).getText().toString()));
    }
}
