/*
 * Phone-number login screen with an SMS-code countdown, plus a WeChat sign-in entry. onCreate
 * binds the views, fills them from stored history and wires each click handler to one flow.
 * getVerifyCode requests a code and runs a 60-second countdown on the button. doLogin posts phone
 * and code, and on success stores the token and phone before trying to open the home screen.
 * doWeChatLogin registers a callback on WXEntryActivity before launching WeChat authorization. The
 * countdown's subscription is kept in a field so onDestroy can stop it, and every login attempt
 * writes the entered phone and code to SharedPreferences.
 */
package com.galraLor.LNApp.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.ycbjie.ycstatusbarlib.bar.StateAppBar;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SnackbarUtils;
import com.blankj.utilcode.util.ToastUtils;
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
import com.galraLor.LNApp.util.Constant;
import com.galraLor.LNApp.wechat.login.WechatLoginManager;
import com.galraLor.LNApp.wxapi.WXEntryActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

public class WxBindActivity extends AppCompatActivity {
    private static final String TAG = "LoginActivity";
    /**
     * Send-code button: it is disabled while a code request or countdown is running, and
     * re-enabled on failure or when the countdown completes.
     */
    Button verifyCode;
    MaterialEditText account;
    MaterialEditText smsCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_bind);
        StateAppBar.setStatusBarLightMode(this, Color.WHITE);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().hide();
        verifyCode = findViewById(R.id.verifyCode);
        account = findViewById(R.id.account);
        smsCode = findViewById(R.id.smsCode);
        // Runs after setContentView so that findViewById can locate the fields it fills.
        initHistory();
        findViewById(R.id.doLogin).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View v) {
                // Passes the current field texts; doLogin uses them only for the empty check and
                // the history, then reads the fields again for the request.
                doLogin(account.getText().toString(), smsCode.getText().toString(), WxBindActivity.this);
            }
        });
        findViewById(R.id.wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doWeChatLogin("");
            }
        });
        verifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVerifyCode();

            }
        });
    }

    /**
     * Requests an SMS login code for the phone in the account field. The button is disabled before
     * subscribing, so repeated taps can't send duplicate requests. If the call itself fails,
     * doOnError re-enables the button before the error reaches the global consumer. If the server
     * refuses, failedAccept re-enables it and shows the message on the phone field.
     */
    @SuppressLint("CheckResult")
    private void getVerifyCode() {
        Observable<SimpleResponse<LoginEntity>> phoneCode = HttpManager.apiService(ApiService.class).getPhoneCode(getAccount(), SmsCodeType.登录.getType());
        verifyCode.setText("发送中...");
        verifyCode.setEnabled(false);
        phoneCode.compose(RxSchedulers.io_main())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        verifyCode.setEnabled(true);
                    }
                })
                .subscribe(new OnlySuccessConsumer<SimpleResponse<LoginEntity>>() {
                    @Override
                    public void failedAccept(String msg) {
                        super.failedAccept(msg);
                        verifyCode.setEnabled(true);
                        verifyCode.setText("重新发送");
                        account.setError(msg);

                    }

                    @Override
                    public void succeedAccept(SimpleResponse<LoginEntity> entity) {
                        SnackbarUtils.with(verifyCode).setMessage("发送成功").show();
                        // Boxed and effectively final so the anonymous map function can read it.
                        Long count = 60L;
                        verifyCode.setText(60 + "s");
                        // Countdown: interval emits 0, 1, 2 … once a second, starting at once, and
                        // take stops after 60 items. Map shows count minus the tick, so the label
                        // reads 60 at 0 s down to 1 at 59 s. take completes right after the 60th
                        // item, so onComplete resets the button at that same tick. observeOn sits
                        // before map because map writes to the button while interval ticks on a
                        // background scheduler.
                        Observable
                                .interval(0, 1, TimeUnit.SECONDS)
                                .take(count)//时间长度
                                .observeOn(AndroidSchedulers.mainThread())//上屏幕，给用前看的在主线程
                                .map(new Function<Long, Long>() {
                                    @Override
                                    public Long apply(Long aLong) throws Exception {
                                        long i = count - aLong;
                                        verifyCode.setText(i + "");
                                        return i;
                                    }
                                })
                                .doOnSubscribe(new Consumer<Disposable>() {
                                    // Runs at subscription, before the first tick, so the button
                                    // stays disabled for the whole countdown.
                                    @Override
                                    public void accept(Disposable disposable) throws Exception {
                                        verifyCode.setEnabled(false);
                                    }
                                })
                                .subscribe(new Observer<Long>() {

                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        // Stored so onDestroy can stop the countdown; a later
                                        // countdown would replace this reference.
                                        disposable = d;
                                    }

                                    @Override
                                    public void onNext(Long value) {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    // Reached after the 60th tick; re-enables the button and
                                    // restores its original label.
                                    @Override
                                    public void onComplete() {
                                        verifyCode.setEnabled(true);
                                        verifyCode.setText("发送验证码");
                                    }
                                });
                    }
                }, ExceptionConsumer.GLOBALExceptionConsumer);

    }

    /**
     * Fills the phone and code fields from the SharedPreferences history that doLogin writes.
     */
    private void initHistory() {
        setAccount(getAccountHistory());
        setPassword(getPasswordHistory());
    }

    /**
     * The password getter and setter read and write the SMS code field, so the history kept under
     * the Password key is that code.
     */
    private String getPassword() {
        return getEditText(R.id.smsCode);
    }

    private void setPassword(String passwordHistory) {
        getEditById(R.id.smsCode).setText(passwordHistory);
    }

    private String getAccount() {
        return getEditText(R.id.account);
    }

    private void setAccount(String accountHistory) {
        getEditById(R.id.account).setText(accountHistory);
    }

    /**
     * Helpers used by the field accessors; findViewById returns null for an id not in the current
     * layout, so getText would then throw.
     */
    public String getEditText(@IdRes int id) {
        return getEditById(id).getText().toString();
    }

    public TextView getEditById(@IdRes int id) {
        return findViewById(id);
    }

    /**
     * Phone-and-SMS-code login. Both strings must be non-empty, otherwise a toast is shown and no
     * request is made. History is saved before the request, so even a rejected attempt leaves the
     * phone and code stored.
     */
    @SuppressLint("CheckResult")
    public void doLogin(String account, String smsCodes, Activity v) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(smsCodes)) {
            ToastUtils.showLong("请输入账号或者密码");
            return;
        }
        saveAccountHistory(account);
        savePasswordHistory(smsCodes);
        // The request reads the account and code fields again rather than using the parameters, so
        // it sends whatever the fields hold at this moment.
        HttpManager.apiService(ApiService.class)
                .verifyCodeLogin(getAccount(), getPassword())
                .compose(RxSchedulers.io_main())
                .subscribe(new Consumer<SimpleResponse<LoginEntity>>() {
                    @Override
                    public void accept(SimpleResponse<LoginEntity> s) throws Exception {
                        Log.i(TAG, "accept: ");
                        // Response codes: -1 puts the message on the code field. A success stores
                        // loginToken and phone under their preference keys and then tries to open
                        // the home screen. Any other result puts the message on the phone field.
                        if (s.code == -1) {
                            smsCode.setError(s.msg);
                            return;
                        } else if (s.isSucceed()) {
                            ToastUtils.showLong(s.msg);
                            SPUtils.getInstance().put(Constant.SP_TAG_TOKEN, s.data.loginToken);
                            SPUtils.getInstance().put(Constant.SP_TAG_PHONE, s.data.phone);
                            checkJump2Main(WxBindActivity.this);
                        } else {
                            WxBindActivity.this.account.setError(s.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.i(TAG, "accept: ");
                        // Transport failures show their message, with a prefix, on the phone
                        // field.
                        WxBindActivity.this.account.setError("网络错误：" + throwable.getMessage());
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                        ToastUtils.showLong("Action");
                    }
                }, new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        ToastUtils.showLong("Disposable");
                    }
                });

    }

    /**
     * WeChat sign-in. The callback is registered on WXEntryActivity before authorization starts,
     * so it is in place when the result is delivered. The callback sends the user's unionid to the
     * server as the wxid query parameter.
     */
    private void doWeChatLogin(String code) {
        WXEntryActivity.setWechatAuthCallBack(new WXEntryActivity.WechatAuthCallBack() {
            @Override
            public void auto(WechatLogin wechatLogin, final WechatInfo wechatInfo) {
                HttpManager.apiService(ApiService.class)
                        .weChatLogin(wechatInfo.unionid)//填入微信unionid
                        .compose(RxSchedulers.io_main())
                        .filter(new Predicate<SimpleResponse<LoginEntity>>() {
                            @Override
                            public boolean test(SimpleResponse<LoginEntity> s) throws Exception {
                                // Code -1 means the unionid has no bound phone: bindPhone is
                                // called and the response is dropped, so the subscriber below sees
                                // only other codes.
                                if (s.code == -1) {
                                    //这个wxid未绑定手机号
                                    bindPhone(wechatInfo);
                                    return false;
                                } else {
                                    return true;
                                }
                            }
                        })
                        .subscribe(new Consumer<SimpleResponse<LoginEntity>>() {
                            @Override
                            public void accept(SimpleResponse<LoginEntity> s) throws Exception {
                                // Success is judged by a non-empty loginToken. This path only
                                // shows a toast; unlike doLogin, it does not store the token or
                                // navigate.
                                if (TextUtils.isEmpty(s.data.loginToken)) {
                                    ToastUtils.showLong("登录失败：" + s.msg);
                                } else {
                                    ToastUtils.showLong("登录成功：" + s.msg);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastUtils.showLong(throwable.getMessage());
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {
                                ToastUtils.showLong("Action");
                            }
                        });
            }

            @Override
            public void bindPhone(WechatInfo wechatInfo) {
                // Only shows a toast asking the user to bind first; no bind request is made here.
                ToastUtils.showLong("未找到 wxid 请先绑定+");
            }
        });
        new WechatLoginManager()
                .regToWx()
                .wechatLogin("");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its map step no longer writes to the button after the activity is
        // gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Subscription of the running send-code countdown, set in its onSubscribe.
     */
    private Disposable disposable;

    /**
     * Opens HomeActivity only when App reports a logged-in user; this activity is not finished.
     * Any exception from the check or the launch is swallowed, which leaves the user on this
     * screen.
     */
    private static void checkJump2Main(Activity activity) {
        try {
            if (App.getINSTANCE().isLogin()) {
                Intent intent = new Intent(activity, HomeActivity.class);
                activity.startActivity(intent);
            }
        } catch (Exception ignored) {

        }
    }


    /**
     * History lives in the default SPUtils preferences under the Account and Password keys; the
     * read methods return the library default when nothing was saved.
     */
    public static void saveAccountHistory(String account) {
        SPUtils.getInstance().put("Account", account);
    }

    public static String getAccountHistory() {
        return SPUtils.getInstance().getString("Account");
    }

    public static void savePasswordHistory(String password) {
        SPUtils.getInstance().put("Password", password);
    }

    public static String getPasswordHistory() {
        return SPUtils.getInstance().getString("Password");
    }

    /**
     * Static launcher that needs only a Context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, WxBindActivity.class));
    }
}
