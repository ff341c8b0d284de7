/*
 * Drives the login screen for two paths: a phone number with an SMS code, and WeChat
 * authorization. Network calls come from HttpManager's ApiService, run through
 * RxSchedulers.io_main, and report results as field errors, toasts or snackbars. The wechatInfo
 * field is the shared switch between the paths. While it is null, doLogin does a plain SMS login.
 * When the server answers a WeChat unionid with code -1, bindPhone fills the field, and the next
 * doLogin binds that WeChat account to the phone. A successful login stores the token and phone in
 * SPUtils and then hands off to checkJump2Main.
 */
package com.galraLor.LNApp.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ycbjie.ycstatusbarlib.bar.StateAppBar;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SnackbarUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.galraLor.LNApp.App;
import com.galraLor.LNApp.R;
import com.galraLor.LNApp.entity.LoginEntity;
import com.galraLor.LNApp.entity.WechatInfo;
import com.galraLor.LNApp.entity.WechatLogin;
import com.galraLor.LNApp.entity.base.SimpleResponse;
import com.galraLor.LNApp.home.HomeActivity;
import com.galraLor.LNApp.rx_retrofit.ApiService;
import com.galraLor.LNApp.rx_retrofit.RxSchedulers.RxSchedulers;
import com.galraLor.LNApp.rx_retrofit.callback.ExceptionConsumer;
import com.galraLor.LNApp.rx_retrofit.callback.OnlySuccessConsumer;
import com.galraLor.LNApp.rx_retrofit.enmu.SmsCodeType;
import com.galraLor.LNApp.rx_retrofit.http.HttpManager;
import com.galraLor.LNApp.ui.dialog.HttpDialog;
import com.galraLor.LNApp.ui.web.SimpleWebActivity;
import com.galraLor.LNApp.util.Constant;
import com.galraLor.LNApp.wechat.login.WechatLoginManager;
import com.galraLor.LNApp.wxapi.WXEntryActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

public class LoginActivity extends AppCompatActivity {


    private static final String TAG = "LoginActivity";
    MaterialEditText account;
    MaterialEditText smsCode;
    Button           verifyCode;
    /**
     * Holds the 60-second resend countdown subscription so onDestroy can stop it.
     */
    private Disposable disposable;
    /**
     * Stays null until a WeChat login needs phone binding; once set, it changes which request
     * doLogin sends and makes callLoginSucceed also store the unionid.
     */
    private WechatInfo wechatInfo;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StateAppBar.setStatusBarLightMode(this, Color.WHITE);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayShowTitleEnabled(false);
        supportActionBar.hide();

        verifyCode = findViewById(R.id.verifyCode);

        account = findViewById(R.id.account);
        smsCode = findViewById(R.id.smsCode);

        // Prefills the account with the value saved under "Account"; the SMS field gets the empty
        // string that getPasswordHistory returns.
        initHistory();

        findViewById(R.id.doLogin).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View v) {
                doLogin(account.getText().toString(), smsCode.getText().toString(), LoginActivity.this);
            }
        });

        findViewById(R.id.wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the WeChat authorization; the result comes back later through the
                // callback that doWeChatLogin registers before launching it.
                doWeChatLogin("");
            }
        });

        verifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerifyCode();
            }
        });


        TextView http = findViewById(R.id.http);
        // Builds the agreement line as plain grey text followed by two orange clickable spans,
        // each opening its page in SimpleWebActivity.
        http.setText(new SpanUtils()
                .append("登录即代表您已同意示例APP").setForegroundColor(getResources().getColor(R.color.text_color_666))
                .append("《用户协议》").setForegroundColor(getResources().getColor(R.color.orange)).setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        SimpleWebActivity.start(LoginActivity.this, "https://api.app-host.example/static/userAgrren.html");
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // ClickableSpan's default drawing would recolour and underline the link,
                        // so the colour is set again and the underline removed.
                        ds.setColor(getResources().getColor(R.color.orange));
                        ds.setUnderlineText(false);
                    }
                })
                .append(",").append("《隐私政策》").setForegroundColor(getResources().getColor(R.color.orange)).setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        SimpleWebActivity.start(LoginActivity.this, "https://api.app-host.example/static/privacy.html");
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.orange));
                        ds.setUnderlineText(false);
                    }
                })

                .create());
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so the
        // links would do nothing.
        http.setMovementMethod(LinkMovementMethod.getInstance());


        // The agreement dialog appears on every creation while IS_READ_HTTP is not stored as true.
        boolean isReadHttp = SPUtils.getInstance().getBoolean(Constant.IS_READ_HTTP);
        if (!isReadHttp){
            new HttpDialog(this,1).show();
        }

    }

    @SuppressLint("CheckResult")
    private void getVerifyCode() {

        // The request uses the account field as it is now and the login SMS type; nothing is sent
        // until the subscribe below.
        Observable<SimpleResponse<LoginEntity>> phoneCode = HttpManager.apiService(ApiService.class).getPhoneCode(getAccount(),SmsCodeType.登录.getType());
        verifyCode.setText("发送中...");
        // The button is disabled before the request goes out so a second tap cannot send a
        // duplicate SMS while the first is in flight.
        verifyCode.setEnabled(false);

        // doOnError only re-enables the button; the error itself still reaches
        // GLOBALExceptionConsumer.
        phoneCode.compose(RxSchedulers.io_main()).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                verifyCode.setEnabled(true);
            }
        }).subscribe(new OnlySuccessConsumer<SimpleResponse<LoginEntity>>() {

            @Override
            public void failedAccept(String msg) {
                super.failedAccept(msg);
                verifyCode.setEnabled(true);
                verifyCode.setText("重新发送");
                account.setError(msg);
            }


            @Override
            public void succeedAccept(SimpleResponse<LoginEntity> response) {
                SnackbarUtils.with(verifyCode).setMessage("发送成功").show();
                // interval(0, 1s) emits 0, 1, 2 and so on, and take(60) stops after 60 values. The
                // map shows 60 - n, so the label reads 60, 59, … down to 1, and onComplete then
                // restores it.
                Long count = 60L;
                verifyCode.setText("60s");
                // count down from 60 seconds, keeping the button disabled meanwhile
                Observable.interval(0L,1, TimeUnit.SECONDS)
                        .take(count)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<Long, Long>() {
                            @Override
                            public Long apply(Long aLong) throws Exception {
                                long l = count - aLong;
                                verifyCode.setText(""+l);
                                return l;
                            }
                        })
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                verifyCode.setEnabled(false);
                            }
                        })
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Kept so onDestroy can cancel the timer while it is still
                                // ticking.
                                disposable = d;
                            }

                            @Override
                            public void onNext(Long aLong) {

                            }

                            @Override
                            public void onError(Throwable e) {
                                handleError(e);

                            }

                            @Override
                            public void onComplete() {
                                // Runs after the 60th tick and makes the button usable again.
                                verifyCode.setEnabled(true);
                                verifyCode.setText("发送验证码");
                            }
                        });


            }
        },ExceptionConsumer.GLOBALExceptionConsumer);
    }

    private void initHistory() {
        setAccount(getAccountHistory());
        setPassword(getPasswordHistory());
    }

    /**
     * The "password" here is the SMS code typed into the smsCode field.
     */
    private String getPassword() {
        return getEditText(R.id.smsCode);
    }

    private void setPassword(String password) {
        getEditById(R.id.smsCode).setText(password);
    }

    private String getAccount() {
        return getEditText(R.id.account);
    }

    private void setAccount(String account) {
        getEditById(R.id.account).setText(account);
    }

    public String getEditText(@IdRes int editTextId) {
        return getEditById(editTextId).getText().toString();
    }

    /**
     * Both helpers look the view up by id on every call instead of using the cached fields.
     */
    public TextView getEditById(@IdRes int editTextId) {
        return findViewById(editTextId);
    }

    @SuppressLint("CheckResult")
    public void doLogin(final String user, final String password, final Activity context) {
        // Stops before any request when either field is empty.
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(password)) {
            ToastUtils.showLong("请输入账号或者密码");
            return;
        }
        // The account is saved before the request, so it is remembered even if this login fails.
        saveAccountHistory(user);
        savePasswordHistory(password);
        Observable<SimpleResponse<LoginEntity>> observable;
        // A pending WeChat binding turns this into a bind request that also sends the unionid,
        // avatar URL and nickname. The request reads the fields again rather than using the
        // parameters, which hold the same text when called from the login button.
        if (wechatInfo == null)
            observable = HttpManager.apiService(ApiService.class).verifyCodeLogin(getAccount(),getPassword());
        else observable = HttpManager.apiService(ApiService.class).bindInfoWithPhone(wechatInfo.unionid,
                getAccount(),
                getPassword(),
                wechatInfo.headimgurl,
                wechatInfo.nickname);

        observable.compose(RxSchedulers.io_main())
        .subscribe(new Consumer<SimpleResponse<LoginEntity>>() {
            @Override
            public void accept(SimpleResponse<LoginEntity> simpleResponse) throws Exception {
                Log.i(TAG, "accept: ");
                // Code -1 is checked first and shown on the SMS field. Any other non-success
                // response is shown on the account field.
                if (simpleResponse.code == -1) {
                    smsCode.setError(simpleResponse.msg);
                }  else if (simpleResponse.isSucceed()) {
                    callLoginSucceed(simpleResponse);
                } else {
                    account.setError(simpleResponse.msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleError(throwable);
            }
        });
    }

    private void callLoginSucceed(SimpleResponse<LoginEntity> simpleResponse) {
        ToastUtils.showLong(simpleResponse.msg);
        // Success is expected to carry data holding the login token and phone, which later
        // launches read from SPUtils.
        SPUtils.getInstance().put(Constant.SP_TAG_TOKEN,simpleResponse.data.loginToken);
        SPUtils.getInstance().put(Constant.SP_TAG_PHONE,simpleResponse.data.phone);
        // The unionid is stored only when this login completed a WeChat binding.
        if (wechatInfo != null) SPUtils.getInstance().put(Constant.SP_TAG_WX_ID,wechatInfo.unionid);

        checkJump2Main(this);
    }

    public void handleError(Throwable throwable) {
        account.setError("网络错误："+throwable.getMessage());

    }

    private void doWeChatLogin(String type) {
        ToastUtils.showLong("正在唤起微信。。。");
        // The callback must be registered before WechatLoginManager starts the authorization,
        // because WXEntryActivity calls it when authorization returns.
        WXEntryActivity.setWechatAuthCallBack(new WXEntryActivity.WechatAuthCallBack() {
            @Override
            public void auto(WechatLogin wechatLogin, final WechatInfo wechatInfo) {
                HttpManager.apiService(ApiService.class).weChatLogin(wechatInfo.unionid).compose(RxSchedulers.io_main())
                    .filter(new Predicate<SimpleResponse<LoginEntity>>() {
                        @Override
                        public boolean test(SimpleResponse<LoginEntity> simpleResponse) throws Exception {
                            if (simpleResponse.code == -1) {
                                bindPhone(wechatInfo);
                                return false;
                            }
                            return true;
                        }
                    })
                    .subscribe(new Consumer<SimpleResponse<LoginEntity>>() {
                        @Override
                        public void accept(SimpleResponse<LoginEntity> simpleResponse) throws Exception {
                            // A response without a token counts as a failed login even though it
                            // got past the filter.
                            if (TextUtils.isEmpty(simpleResponse.data.loginToken)) {
                                ToastUtils.showLong("登录失败：" + simpleResponse.msg);
                            } else {
                                ToastUtils.showLong("登录成功：" + simpleResponse.msg);
                                callLoginSucceed(simpleResponse);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            account.setError("网络错误："+e.getMessage());
                        }
                    });
            }

            @Override
            public void bindPhone(WechatInfo wechatInfo) {
                // Shows the WeChat avatar and nickname, hides the third-party login entry, and
                // stores wechatInfo so the next doLogin sends the bind request.
                Glide.with(LoginActivity.this).load(wechatInfo.headimgurl).into((ImageView) findViewById(R.id.imageView6));
                account.setError(wechatInfo.nickname+" 首次登陆请绑定手机号哦^_^");
                findViewById(R.id.thirdtip).setVisibility(View.GONE);
                findViewById(R.id.wechat).setVisibility(View.GONE);
                LoginActivity.this.wechatInfo = wechatInfo;
            }
        });
        // The app is registered with WeChat first, then the login request is made.
        new WechatLoginManager()
                .regToWx()
                .wechatLogin("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks do not touch this activity's views after it is
        // destroyed.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }



    // 就是用来检测有没有登录的
    private static void checkJump2Main(Activity context) {
        try {
            App app = App.getINSTANCE();
            if (app.isLogin()) {
                context.startActivity(new Intent(context, HomeActivity.class));
                context.finish();
            }
        } catch (Exception e) {

        }

    }


    public static void savePasswordHistory(String password) {
    // Do nothing
    }

    // 保存用户账号
    public static void saveAccountHistory(String accountStr) {
        // Uses the same "Account" key that getAccountHistory reads.
        SPUtils.getInstance().put("Account", accountStr);
    }

    public static String getAccountHistory() {
        // SPUtils returns an empty string when nothing has been saved under "Account" yet.
        return SPUtils.getInstance().getString("Account");
    }


    public static String getPasswordHistory() {
        // Do nothing
        return "";
    }

    // 启动当前Activity
    public static void start(Context context) {
        // Adds no flags, so the caller's task and back stack decide where the screen opens.
        context.startActivity(new Intent(context, LoginActivity.class));
    }
}
