/*
 * Routes each launch. The first start shows the intro. Otherwise a logged-in user's stored token
 * is checked with the server before home opens, and anyone else goes to login. Every branch starts
 * the next screen and finishes this activity, either in onCreate or, for the token check, inside
 * the asynchronous callbacks.
 */
package com.galraLor.LNApp.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galraLor.LNApp.App;
import com.galraLor.LNApp.R;
import com.galraLor.LNApp.entity.LoginEntity;
import com.galraLor.LNApp.entity.base.SimpleResponse;
import com.galraLor.LNApp.home.HomeActivity;
import com.galraLor.LNApp.login.LoginActivity;
import com.galraLor.LNApp.rx_retrofit.ApiService;
import com.galraLor.LNApp.rx_retrofit.RxSchedulers.RxSchedulers;
import com.galraLor.LNApp.rx_retrofit.http.HttpManager;
import com.galraLor.LNApp.util.Constant;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class BeforeSplashActivity extends Activity {

	private Activity mActivity;
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_before_splash);
		mActivity = BeforeSplashActivity.this;
		// IS_FIRST_START defaults to true, so a fresh install with no stored value shows the
		// intro; the third intro slide later writes false.
		boolean isFirstIn = SPUtils.getInstance().getBoolean(Constant.IS_FIRST_START,true);

		if (isFirstIn) {
			SplashActivity.start(this);
			finish();
		} else {
			if (App.getINSTANCE().isLogin()) {
				loginToken();
				//因为放在了方法里面，所以在方法里面销毁当前Activity了。
			}else {
				//未登录 去登录登录页面
				LoginActivity.start(this);
				finish();
			}
		}
	}

	public static void start (Context context) {
		context.startActivity(new Intent(context, BeforeSplashActivity.class));
	}
	/**
	 * Runs the request on IO and delivers results on the main thread; this activity stays open
	 * until one of the two subscribers finishes it.
	 */
	private  void loginToken(){

		//token登录
		HttpManager.apiService(ApiService.class)
				.isLoginByLoginToken(SPUtils.getInstance().getString(Constant.SP_TAG_TOKEN))
				.compose(RxSchedulers.io_main())
				.doOnComplete(new Action() {
					@Override
					public void run() throws Exception {

					}
				})
				.subscribe(new Consumer<SimpleResponse<LoginEntity>>() {
							   @Override
							   public void accept(SimpleResponse<LoginEntity> loginEntitySimpleResponse) throws Exception {
								   // A response marked failed means the token was not accepted, so
								   // the user is sent to login with a notice. In both branches a
								   // fade replaces the default transition.
								   if (loginEntitySimpleResponse.isSucceed()) {
									   HomeActivity.start(mActivity);
									   overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
								   } else {
									   ToastUtils.showLong("登录已过期，请重新登录");
									   LoginActivity.start(mActivity);
									   overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
								   }
								   finish();
							   }
						   },
						new Consumer<Throwable>() {
							@Override
							public void accept(Throwable throwable) throws Exception {
								// Any request error also falls back to login, so this activity is
								// still finished when the check cannot complete.
								ToastUtils.showLong("网络异常");
								LoginActivity.start(mActivity);
								finish();
							}
						});

	}
}
