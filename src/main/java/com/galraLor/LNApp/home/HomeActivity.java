/*
 * Hosts the app's home page in an X5 web view and gives that page native features through named JS
 * bridge handlers, each of which reads the string the page sends (usually JSON) and answers
 * through its callback with a JSON result, mostly carrying code and msg. Bluetooth printing
 * centres on slot 0 of DeviceConnFactoryManager: connectBlueTooth builds that slot for a MAC
 * address and opens its port on a serial ThreadPool task. The static succeedClick/failedClick
 * listeners are reassigned by whichever caller last started a connection, so only that caller
 * hears the outcome. The chosen printer address is kept in SPUtils under Constant.DEFAULT_ADDRESS,
 * which onCreate uses to reconnect after a delay. Devices where SunMiV2Delegate.isSunMi() holds
 * print through that delegate instead of Bluetooth.
 */
package com.galraLor.LNApp.home;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.arch.lifecycle.ViewModelProviders;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvatix.demo.gpsdkdemo.BlueToothUtils;
import com.ralvatix.demo.gpsdkdemo.BluetoothDeviceList;
import com.ralvatix.demo.gpsdkdemo.DeviceConnFactoryManager;
import com.ralvatix.demo.gpsdkdemo.MainActivity;
import com.ralvatix.demo.gpsdkdemo.ThreadPool;
import com.ralvatix.demo.gpsdkdemo.Utils;
import com.gyf.barlibrary.ImmersionBar;
import com.qincis.slideback.SlideBack;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebView;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.galraLor.LNApp.R;
import com.galraLor.LNApp.blue.baseB.BaseBlueActivity;
import com.galraLor.LNApp.blue.baseB.OnFoundDevicesCallback;
import com.galraLor.LNApp.entity.PrintEntity;
import com.galraLor.LNApp.home.ui.dashboard.DashboardViewModel;
import com.galraLor.LNApp.home.ui.home.HomeViewModel;
import com.galraLor.LNApp.login.LoginActivity;
import com.galraLor.LNApp.rx_retrofit.http.HttpManager;
import com.galraLor.LNApp.sunmi_v2.SunMiV2Delegate;
import com.galraLor.LNApp.ui.blue.BlueToothSetting;
import com.galraLor.LNApp.util.Constant;
import com.galraLor.LNApp.util.download.AndroidDownloadManagerListener;
import com.galraLor.LNApp.util.download.FileUtils;
import com.galraLor.LNApp.wechat.share.WeChatShareManager;
import com.galraLor.webviewlib.BridgeHandler;
import com.galraLor.webviewlib.CallBackFunction;
import com.galraLor.webviewlib.CustomBridgeHandler;
import com.galraLor.webviewlib.CustomCallBackFunction;
import com.galraLor.webviewlib.DefaultHandler;
import com.galraLor.webviewlib.InterWebListener;
import com.galraLor.webviewlib.WebProgress;
import com.galraLor.webviewlib.X5WebChromeClient;
import com.galraLor.webviewlib.X5WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * getBluetoothAdapter, isConnect, initBlueTooth, discoveryDevice, getDevicesArrayAdapter,
 * setOnFoundDevicesCallback and printPreview are not declared here and are inherited from
 * BaseBlueActivity; the bridge handlers below rely on them for every Bluetooth state check.
 */
public class HomeActivity extends BaseBlueActivity {

    /**
     * Static so that the static connectBlueTooth can log with it.
     */
    private static final String TAG = "HomeActivity";
    private HomeViewModel homeViewModel;
    private X5WebView mWebView;
    /**
     * Set to this in onCreate so that anonymous listeners and handlers, where this means the inner
     * object, can still reach the activity as a Context.
     */
    private Activity mActivity;
    /**
     * Hidden by interWebListener.hideProgressBar once the web client reports the page is done.
     */
    private WebProgress progress;
    private DashboardViewModel dashboardViewModel;
    /**
     * Disabled in initView and switched on or off only by the toggleRefresh bridge handler.
     */
    private SwipeRefreshLayout swipe;

    /**
     * Static and null until the first connectBlueTooth call assigns the ThreadPool instance that
     * runs openPort.
     */
    public static ThreadPool threadPool = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The base activity must be created before the layout, the web view and Bluetooth are set
        // up below.
        super.onCreate(savedInstanceState);
        // Lets a side swipe act as a back gesture for this activity.
        SlideBack.create().attachToActivity(this);
        mActivity = this;
        // Asks for storage (needed by downLoadPic) and location together with request code 200;
        // this class does not override onRequestPermissionsResult, so the answer is only seen
        // through later permission checks.
        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, 200);
        ActionBar actionBar = getSupportActionBar();
        // The title and the action bar are both hidden because the web page draws its own header.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.hide();
        // The layout has to be in place before initView calls findViewById for the web view,
        // progress bar, swipe layout and floating button.
        setContentView(R.layout.fragment_home);
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        // initView loads the home URL and registers every bridge handler, so the page can call
        // native code from here on.
        initView();
        initData();
        initStatusbar();
        // Bluetooth is set up before connectDefaultBlue, which reads
        // getBluetoothAdapter().isEnabled().
        initBlueTooth();
        // Schedules one automatic reconnect to the stored printer 7000 ms from now; it does
        // nothing when no address is stored or Bluetooth is off.
        connectDefaultBlue(7000);
        // The request on the earlier line is answered asynchronously, so this check usually still
        // sees the old state; without location permission, Android 6 and later return no devices
        // from Bluetooth discovery, which the warning log points at.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            LogUtils.log(Log.WARN, "已开  未开启，，无法搜到 蓝牙设备信息");
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);
        } else {
            LogUtils.log(Log.INFO, "已开启定位权限");
        }

    }

    /**
     * 蓝牙自动连接
     * succeedClick 蓝牙连接之后回调 一定要切到UI线程更新UI
     */
    private void connectDefaultBlue(final long delay) {
        // On devices where SunMiV2Delegate.isSunMi() holds, the built-in printer is initialised
        // and the Bluetooth path, including the stored address, is skipped.
        if (SunMiV2Delegate.isSunMi()) {
            SunMiV2Delegate.initV2Printer(mActivity);
            return;
        }
        // Holds the last address stored by printConn's success listener or by connectBlueTooth.
        final String address = SPUtils.getInstance().getString(Constant.DEFAULT_ADDRESS);
        // TextUtils.isEmpty treats a missing and an empty stored value the same, so a fresh
        // install or a logged-out user (logout removes the key) never schedules a connection.
        if (TextUtils.isEmpty(address) || !getBluetoothAdapter().isEnabled()) {
            LogUtils.log(Log.INFO, " 蓝牙未打开 或者打印地址还未记录 ，..... address = " + address);
            return;
        }
        LogUtils.log(Log.INFO, " 7s 后自动连接一次  打印机 ");
        // new Handler() binds to the looper of the calling thread; callers here are onCreate and a
        // click listener, so run executes on the main thread after delay milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The listeners are installed right before connecting, which replaces any set
                // earlier by printConn; they are static, so the last assignment wins.
                DeviceConnFactoryManager.succeedClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.log(Log.INFO, " 蓝牙自动连接成功：" + address);
                        // The yellow background is set first, and setSrcBG then overrides the tint
                        // with light green and the primary colour to mark a live connection.
                        findViewById(R.id.floatbutton).setBackgroundColor(Color.YELLOW);
                        setSrcBG(findViewById(R.id.floatbutton), R.color.lightgreen, R.color.colorPrimary);
                    }
                };
                DeviceConnFactoryManager.failedClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.log(Log.INFO, " 蓝牙自动连接失败：" + address + " \n 请检查设备是否开启 ");
                        // Grey tints mark the button as not connected.
                        setSrcBG(findViewById(R.id.floatbutton), R.color.bg_gray, R.color.bg_gray_src);
                    }
                };
                // Reads address from the enclosing method, which is why it is final.
                connectBlueTooth(address);
            }
        }, delay);

    }


    private void initStatusbar() {

        // Transparent status bar with dark icons; the changestatus bridge handler can later
        // replace this from the page.
        ImmersionBar.with(mActivity).transparentStatusBar().statusBarDarkFont(true, 0.2f).fitsSystemWindows(false).init();

    }

    @Override
    public void onDestroy() {
        // The web view is detached from its parent before destroy so the layout holds no reference
        // to a destroyed view.
        if (mWebView != null) {
            mWebView.clearHistory();
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
        }
        // These static listeners capture this activity and its bridge callbacks; clearing them
        // stops a late connection or print result from reaching a finished activity, at the cost
        // of that result being dropped.
        DeviceConnFactoryManager.succeedClick = null;
        DeviceConnFactoryManager.failedClick = null;
        BlueToothSetting.handlerPrintSucceedClick = null;
        BlueToothSetting.handlerPrintFailedClick = null;

        // super.onDestroy runs last, after the web view and static state are released.
        super.onDestroy();
    }


    @Override
    public void onStop() {
        super.onStop();
        if (mWebView != null) {
            // JavaScript is turned off while the activity is not visible and turned back on in
            // onResume, so page scripts pause in between.
            mWebView.getSettings().setJavaScriptEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Log line only; it has no effect on the web view.
        Log.e("StatusBarFragment2", "setUserVisibleHint1");
        if (mWebView != null) {
            // Mirrors onStop; the null check covers a resume before initView has assigned the
            // view.
            mWebView.getSettings().setJavaScriptEnabled(true);
        }

    }


    /**
     * Shared by the chrome client and the view client in initView; hideProgressBar is the only
     * callback here that changes anything.
     */
    private InterWebListener interWebListener = new InterWebListener() {
        @Override
        public void hideProgressBar() {
            progress.hide();
        }

        @Override
        public void showErrorView(int type) {
            // Every error type falls to the default branch, so no error view is shown.
            switch (type) {
                default:
                    break;
            }
        }

        @Override
        public void startProgress(int newProgress) {

        }

        @Override
        public void showTitle(String title) {

        }


        @Override
        public boolean onJsPromptDelegate(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Returning false means this listener does not claim the JS prompt, leaving it to the
            // client's own handling.
            return false;
        }
    };

    /*悬浮按钮颜色设定*/
    public void setSrcBG(FloatingActionButton imageView, int backgroundTintList, int imageTintList) {
        // Both colour resources are resolved into ColorStateLists from the application context.
        ColorStateList imageBG = ContextCompat.getColorStateList(getApplicationContext(), backgroundTintList);
        ColorStateList imageTint = ContextCompat.getColorStateList(getApplicationContext(), imageTintList);
        // setImageTintList is only called on API 21 and later; older devices get the background
        // tint alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setImageTintList(imageTint);
        }
        //最终达到背景颜色fab的目的
        imageView.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
        imageView.setBackgroundTintList(imageBG);

    }

    public void initView() {
        mWebView = findViewById(R.id.web_view);
        progress = findViewById(R.id.progress);
        swipe = findViewById(R.id.swipe);
        // Pull-to-refresh stays off until the page sends "open" through toggleRefresh.
        swipe.setEnabled(false);
        // The floating test button is hidden unless HttpManager.istest is set; its click listener
        // is attached either way.
        if (!HttpManager.istest)
            findViewById(R.id.floatbutton).setVisibility(View.GONE);
        findViewById(R.id.floatbutton).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {

                // MainActivity is launched first on every click, before any of the branches below.
                MainActivity.start(mActivity);
                // When the service is not yet bound, the click only starts binding; a second click
                // prints the fixed test text.
                if (SunMiV2Delegate.isSunMi()) {
                    if (SunMiV2Delegate.getService() == null) {
                        SunMiV2Delegate.initV2Printer(mActivity);
                    } else {
                        //v2version service connected, call methods of InnerPrinterManager to print.
                        String text = "luocaca\n i love you";
                        SunMiV2Delegate.printText(text, mActivity);
                    }
                    return;
                }
                // The device list opens with request code 1 and the Bluetooth enable prompt with
                // code 2; onActivityResult in this class only handles file chooser codes, so these
                // results reach super.onActivityResult alone.
                startActivityForResult(new Intent(mActivity, BluetoothDeviceList.class), 1);
                if (!getBluetoothAdapter().isEnabled()) {
                    Toast.makeText(mActivity, "蓝牙未打开", Toast.LENGTH_SHORT).show();
                    Intent enableBtIntent = new Intent(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, 2);
                } else if (isConnect) {
                    Toast.makeText(mActivity, "已连接蓝牙设备", Toast.LENGTH_SHORT).show();
                } else {
                    // Accent tint shows a connection attempt in progress until the listeners set
                    // in connectDefaultBlue recolour the button.
                    setSrcBG(findViewById(R.id.floatbutton), R.color.colorAccent, R.color.colorPrimary);
                    ToastUtils.showLong("主动连接蓝牙中。。。。");
                    // Reconnects to the stored address after 1000 ms; with no stored address
                    // nothing happens beyond the toast.
                    connectDefaultBlue(1000);
                }
            }
        });
        // The same listener is given to both clients so either can hide the progress bar.
        mWebView.getX5WebChromeClient().setWebListener(interWebListener);
        mWebView.getX5WebViewClient().setWebListener(interWebListener);

        // The spinner is stopped right after reload is requested, so it does not wait for the page
        // to finish loading.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mWebView.reload();
                swipe.setRefreshing(false);

            }
        });
        // WebView reads this as a percentage, so the page starts at 250 percent zoom.
        mWebView.setInitialScale(250);
        // Loads the home page from HttpManager.appHomeUrl; the bridge handlers are registered
        // right after.
        mWebView.loadUrl(HttpManager.appHomeUrl);
        initWebViewBridge();
    }


    /**
     * 与js桥接
     */
    @JavascriptInterface
    public void initWebViewBridge() {
        // Messages whose name matches no handler registered below go to DefaultHandler.
        mWebView.setDefaultHandler(new DefaultHandler());
        // data is the bare phone number; ACTION_DIAL only opens the dialer with the number filled
        // in, no call is placed and no reply is sent.
        mWebView.registerHandler("toPhone", new BridgeHandler() {

            @Override
            public void handler(final String data, CallBackFunction function) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data)));
            }
        });


        // The custom overload answers with a fixed text and the flag true; the plain overload
        // defers to CustomBridgeHandler's own handling.
        mWebView.registerHandler("submitFromWeb", new CustomBridgeHandler() {
            @Override
            public void handler(String data, CustomCallBackFunction function) {
                function.onCallBack("好啊。我改完了。。。。谢谢", true);
            }

            @Override
            public void handler(String data, CallBackFunction function) {
                super.handler(data, function);

            }

        });

        // Expects JSON with isTrans, isDark, fitsSystemWindows and param; any missing key makes
        // getBoolean or getString throw, and the page gets the error text instead of the usual
        // reply.
        mWebView.registerHandler("changestatus", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Shows the raw request with a suffix as a long toast each time the handler runs.
                Toast.makeText(mActivity, data + "yc", Toast.LENGTH_LONG).show();
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                    boolean isTrans = jsonObject.getBoolean("isTrans");
                    boolean isDark = jsonObject.getBoolean("isDark");
                    boolean fitsSystemWindows = jsonObject.getBoolean("fitsSystemWindows");
                    String param = jsonObject.getString("param");
                    // With
                    // {"isTrans":false,"param":"#ffffff","isDark":true,"fitsSystemWindows":true}
                    // the bar is coloured from param; with isTrans true or an empty param the bar
                    // goes transparent and param is ignored.
                    if (TextUtils.isEmpty(param) || isTrans) {
                        ImmersionBar.with(mActivity).transparentStatusBar().statusBarDarkFont(isDark, 0.2f).fitsSystemWindows(false).init();
                    } else {
                        ImmersionBar.with(mActivity).statusBarColor(param).fitsSystemWindows(fitsSystemWindows).statusBarDarkFont(isDark, 0.2f).init();
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                    function.onCallBack("安卓端协议异常：" + e.getMessage());
                    // Returning here keeps the success reply below from also being sent.
                    return;
                }
                Log.i("registerHandler", "handler = submitFromWeb, data from web = " + data);
                function.onCallBack("好啊。我改完了。。。。谢谢");
            }

        });

        // Expects {"key":"..."} and answers {"data":value}, where value is the string stored in
        // SPUtils under that key.
        mWebView.registerHandler("getStorage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                    String key = jsonObject.getString("key");
                    HashMap<String, Object> json = new HashMap<>();
                    json.put("data", SPUtils.getInstance().getString(key));
                    // Pretty printing adds line breaks that replaceAll then strips, leaving one
                    // line; a stored "abc" gives {  "data": "abc"} with the indent spaces kept.
                    // disableHtmlEscaping keeps characters such as < and = as they are.
                    function.onCallBack(new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(json).replaceAll("\\n", ""));
                } catch (Exception e) {
                    // When data is not JSON with a key, the whole string is used as the key and
                    // the stored value is sent as a JSON string, followed by a second callback
                    // holding the stack trace.
                    function.onCallBack(new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(SPUtils.getInstance().getString(data)).replaceAll("\\n", ""));
                    function.onCallBack(new Gson().toJson(Log.getStackTraceString(e)));
                }

            }

        });
        // Expects title, content and url; isSucceed true only means the share request was handed
        // to WeChatShareManager, not that the user finished sharing.
        mWebView.registerHandler("shareWeb", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                    String title = jsonObject.getString("title");
                    String content = jsonObject.getString("content");
                    String url = jsonObject.getString("url");
                    new WeChatShareManager().regToWx().shareWeb(title, content, url);

                    HashMap<String, Object> json = new HashMap<>();
                    json.put("isSucceed", true);
                    json.put("log", "微信分享唤起中...");
                    function.onCallBack(new Gson().toJson(json)); //data数据回调


                } catch (Exception e) {
                    // Any missing key or share failure is answered with isSucceed false and the
                    // full stack trace in log.
                    HashMap<String, Object> json = new HashMap<>();
                    json.put("isSucceed", false);
                    json.put("log", Log.getStackTraceString(e));
                    function.onCallBack(new Gson().toJson(json)); //data数据回调
                    e.printStackTrace();
                }

            }

        });
        mWebView.registerHandler("logout", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                // The stored id, token and phone are removed first, outside the try, so they are
                // cleared even if the printer steps below fail.
                SPUtils.getInstance().remove(Constant.SP_TAG_WX_ID);
                SPUtils.getInstance().remove(Constant.SP_TAG_TOKEN);
                SPUtils.getInstance().remove(Constant.SP_TAG_PHONE);
                try {
                    // Removing the default address means the next launch does not try to reconnect
                    // to this user's printer.
                    SPUtils.getInstance().remove(Constant.DEFAULT_ADDRESS);

                    // Slot 0 of the manager array is the only printer connection this activity
                    // uses; its port is closed only if it reports a live connection.
                    DeviceConnFactoryManager deviceConnFactoryManager = DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0];
                    if (deviceConnFactoryManager != null && deviceConnFactoryManager.getConnState()) {
                        deviceConnFactoryManager.closePort(0);
                        Utils.toast(mActivity, HomeActivity.this.getString(R.string.str_disconnect_success));
                    }

                } catch (Exception e) {
                }
                // The reply is sent before LoginActivity starts and this activity finishes; errors
                // in the printer steps are ignored so logout always reaches this point.
                function.onCallBack("clear login data succeed"); //data数据回调
                LoginActivity.start(HomeActivity.this);
                HomeActivity.this.finish();


            }

        });


        //拓展一
        //打印 JSBridge
        mWebView.registerHandler("print", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                // data is parsed by Gson into PrintEntity; this handler uses its template and
                // printAddress. json is final because the print listeners below capture it and add
                // code and msg later.
                PrintEntity printEntity = null;
                final Map<String, Object> json = new HashMap<>();
                try {
                    printEntity = GsonUtils.fromJson(data, PrintEntity.class);
                    json.put("isSucceed", true);
                    json.put("log", "收到打印命令，准备打印中..." + data);
                    LogUtils.log(Log.INFO, GsonUtils.toJson(json));
                    // This path stores the entity in BlueToothSetting.printEntity, prints template
                    // through the delegate and answers code 0 at once without waiting for the
                    // printout.
                    if (SunMiV2Delegate.isSunMi()) {
                        BlueToothSetting.printEntity = printEntity;
                        SunMiV2Delegate.printText(printEntity.template, mActivity);
                        json.put("code", 0);
                        json.put("msg", "打印成功");
                        function.onCallBack(GsonUtils.toJson(json));
                        return;
                    }

                    try {
                        // Checks run in order and each one answers and returns: Bluetooth off
                        // gives code -1, no connection gives code -2, a different printer gives
                        // code -1.
                        if (!getBluetoothAdapter().isEnabled()) {
                            json.put("code", -1);
                            json.put("msg", "打印失败：蓝牙未开启");
                            ToastUtils.showLong("打印失败：蓝牙未开启");
                            function.onCallBack(GsonUtils.toJson(json));
                            return;
                        }
                        if (!isConnect) {
                            json.put("code", -2);
                            json.put("msg", "打印失败：蓝牙设备未连接");
                            ToastUtils.showLong("打印失败：蓝牙设备未连接");
                            function.onCallBack(GsonUtils.toJson(json));
                            return;
                        }
                        String address = DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].getMacAddress();
                        // If the connected printer's address differs from printAddress the job is
                        // refused, except in test mode, where any connected printer is accepted.
                        if (!address.equals(printEntity.printAddress) && !HttpManager.istest) {
                            json.put("code", -1);
                            json.put("msg", "打印失败：打印机不匹配");
                            ToastUtils.showLong("打印失败：打印机不匹配");
                            function.onCallBack(GsonUtils.toJson(json));
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The success listener posts to the main looper so the reply and log are made
                    // on the UI thread whatever thread invokes the listener.
                    BlueToothSetting.handlerPrintSucceedClick = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    json.put("code", 0);
                                    json.put("msg", "打印成功");
                                    function.onCallBack(GsonUtils.toJson(json));
                                    LogUtils.log(Log.INFO, GsonUtils.toJson(json));
                                }
                            });
                        }
                    };
                    // The failure listener answers code -1 on whatever thread calls it.
                    BlueToothSetting.handlerPrintFailedClick = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            json.put("code", -1);
                            json.put("msg", "打印异常");
                            function.onCallBack(GsonUtils.toJson(json));
                            LogUtils.log(Log.INFO, GsonUtils.toJson(json));
                        }
                    };

                    // Not connected: any open port on slot 0 is closed, a reconnect to the stored
                    // default address starts, and the handler returns without calling
                    // printPreview.
                    if (!isConnect) {
                        DeviceConnFactoryManager deviceConnFactoryManager = DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0];
                        if (deviceConnFactoryManager != null && deviceConnFactoryManager.getConnState()) {
                            deviceConnFactoryManager.closePort(0);
                        }
                        String lastAddress = SPUtils.getInstance().getString(Constant.DEFAULT_ADDRESS);
                        ToastUtils.showLong("蓝牙未连接，正在尝试重连");
                        connectBlueTooth(lastAddress);
                        return;
                    }
                    // No reply is sent here on this path; the page hears the result only if one of
                    // the two BlueToothSetting listeners above is invoked.
                    printPreview(printEntity);

                } catch (Exception e) {
                    json.put("isSucceed", false);
                    json.put("log", Log.getStackTraceString(e));
                    function.onCallBack(GsonUtils.toJson(json));
                    e.printStackTrace();
                }

            }

        });

        //打印机连接状态
        mWebView.registerHandler("printStatus", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                PrintEntity printEntity = null;
                Map<String, Object> json = new HashMap<>();
                try {
                    // The parsed entity is not used further; a string Gson cannot parse sends the
                    // handler into the catch.
                    printEntity = GsonUtils.fromJson(data, PrintEntity.class);
                    //蓝牙连接上
                    if (isConnect) {
                        // conn is online or offline purely from the inherited isConnect flag.
                        json.put("conn", "online");
                    } else {
                        json.put("conn", "offline");
                    }
                    json.put("log", "收到打印命令，printStatus  获取打印机连接状态" + data);
                    function.onCallBack(GsonUtils.toJson(json));

                } catch (Exception e) {
                    json.put("isSucceed", false);
                    json.put("log", Log.getStackTraceString(e));
                    function.onCallBack(GsonUtils.toJson(json));
                    e.printStackTrace();
                }

            }

        });

        //打印机获取蓝牙列表
        mWebView.registerHandler("printList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                // Bluetooth off answers code -1, and printList holds a message string instead of
                // the usual array.
                if (!getBluetoothAdapter().isEnabled()) {
                    ToastUtils.showLong("蓝牙未开启");
                    Map<String, Object> json = new HashMap<>();
                    json.put("code", -1);
                    json.put("printList", "蓝牙未开启");
                    function.onCallBack(GsonUtils.toJson(json));
                    return;
                }

                // While discovery is already running, no new search starts; the page gets the
                // devices collected so far.
                if (getBluetoothAdapter() != null && getBluetoothAdapter().isDiscovering()) {
                    LogUtils.log(Log.INFO, "发现功能执行中。。。。请勿重复请求");
                    List<Map<String, String>> printList = new ArrayList<>();
                    for (int i = 0; i < getDevicesArrayAdapter().getCount(); i++) {
                        // Adapter entries have the form "name\naddress", so "X\nY" becomes
                        // printName X and printAddress Y; entries without a line break are
                        // skipped, which also keeps index 1 of the split in range.
                        if (getDevicesArrayAdapter().getItem(i).contains("\n")) {
                            Map<String, String> json = new HashMap<>();
                            String printName = getDevicesArrayAdapter().getItem(i).split("\n")[0];
                            String printAddress = getDevicesArrayAdapter().getItem(i).split("\n")[1];
                            json.put("printName", printName);
                            json.put("printAddress", printAddress);
                            printList.add(json);
                        }
                    }
                    try {
                        Map<String, Object> json = new HashMap<>();
                        json.put("code", 0);
                        json.put("printList", printList);
                        function.onCallBack(new Gson().toJson(json));

                    } catch (Exception e) {
                        Map<String, Object> json = new HashMap<>();
                        json.put("code", -1);
                        json.put("printList", "获取失败：" + Log.getStackTraceString(e));
                        function.onCallBack(GsonUtils.toJson(json));
                        e.printStackTrace();
                    }
                    return;
                }

                // Registered before discovery starts, this callback answers once for each found
                // device, every time with a one-item printList.
                setOnFoundDevicesCallback(new OnFoundDevicesCallback() {
                    @Override
                    public void onFound(BluetoothDevice device) {
                        Map<String, Object> json1 = new HashMap<>();
                        json1.put("code", 0);
                        List<Map<String, String>> printList1 = new ArrayList<>();
                        Map<String, String> json = new HashMap<>();
                        json.put("printName", device.getName());
                        json.put("printAddress", device.getAddress());
                        printList1.add(json);
                        json1.put("printList", printList1);
                        function.onCallBack(new Gson().toJson(json1));
                        LogUtils.log(Log.INFO, "发现一个" + device.getName());
                        LogUtils.log(Log.INFO, "查看是否还在搜索发现状态：" + getBluetoothAdapter().isDiscovering());
                    }
                });
                // After starting discovery, the handler answers at once with whatever the adapter
                // already holds, which may be empty or left from an earlier search; later finds
                // arrive through the callback above.
                discoveryDevice();
                List<Map<String, String>> printList1 = new ArrayList<>();
                for (int i = 0; i < getDevicesArrayAdapter().getCount(); i++) {
                    if (getDevicesArrayAdapter().getItem(i).contains("\n")) {
                        Map<String, String> json = new HashMap<>();
                        String printName = getDevicesArrayAdapter().getItem(i).split("\n")[0];
                        String printAddress = getDevicesArrayAdapter().getItem(i).split("\n")[1];
                        json.put("printName", printName);
                        json.put("printAddress", printAddress);
                        printList1.add(json);
                    }
                }
                try {
                    Map<String, Object> json = new HashMap<>();
                    json.put("code", 0);
                    json.put("printList", printList1);
                    function.onCallBack(new Gson().toJson(json));

                } catch (Exception e) {
                    Map<String, Object> json = new HashMap<>();
                    json.put("code", -1);
                    json.put("printList", "获取失败：" + Log.getStackTraceString(e));
                    function.onCallBack(GsonUtils.toJson(json));
                    e.printStackTrace();
                }

            }

        });

        //打印机连接上去
        mWebView.registerHandler("printConn", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Expects {"printAddress":"..."}; any current connection on slot 0 is closed
                // before the new one starts.
                final Map<String, Object> json = new HashMap<>();
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                    DeviceConnFactoryManager deviceConnFactoryManager = DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0];
                    if (deviceConnFactoryManager != null && deviceConnFactoryManager.getConnState()) {
                        deviceConnFactoryManager.closePort(0);
                        Utils.toast(mActivity, HomeActivity.this.getString(R.string.str_disconnect_success));
                    }
                    final String printAddress = jsonObject.getString("printAddress");

                    // Only a successful connection stores printAddress as the default, so later
                    // automatic reconnects and the print handler's fallback use this printer.
                    DeviceConnFactoryManager.succeedClick = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            json.put("code", 0);
                            json.put("msg", "蓝牙连接成功");
                            function.onCallBack(GsonUtils.toJson(json)); //data数据回调
                            SPUtils.getInstance().put(Constant.DEFAULT_ADDRESS, printAddress);
                            LogUtils.log(Log.INFO, "记录上次打印地址：" + printAddress);
                        }
                    };
                    // On failure the stored default address is left unchanged.
                    DeviceConnFactoryManager.failedClick = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            json.put("code", -1);
                            json.put("msg", "蓝牙连接失败，请检查打印机是否开启或者被其他设备连接");
                            function.onCallBack(GsonUtils.toJson(json)); //data数据回调
                        }
                    };
                    // These listeners replace any set by connectDefaultBlue, so the page's
                    // printConn request is the one that hears the outcome.
                    connectBlueTooth(printAddress);
                } catch (Exception e) {
                    // The reply carries code 0 together with the stack trace in msg.
                    json.put("code", 0);
                    json.put("msg", "安卓端协议异常异常" + Log.getStackTraceString(e));
                    function.onCallBack(GsonUtils.toJson(json)); //data数据回调
                    e.printStackTrace();
                }

            }

        });

        //蓝牙断开
        mWebView.registerHandler("printDisconn", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                try {
                    // Closes slot 0 only when it reports a live connection; otherwise it still
                    // answers code 0. Unlike logout, the stored default address is kept.
                    DeviceConnFactoryManager deviceConnFactoryManager = DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0];
                    if (deviceConnFactoryManager != null && deviceConnFactoryManager.getConnState()) {
                        deviceConnFactoryManager.closePort(0);
                        Utils.toast(mActivity, HomeActivity.this.getString(R.string.str_disconnect_success));
                    }

                    Map<String, Object> json = new HashMap<>();
                    json.put("code", 0);
                    json.put("msg", "断开成功");
                    function.onCallBack(GsonUtils.toJson(json));
                } catch (Exception e) {
                    Map<String, Object> json = new HashMap<>();
                    json.put("code", -1);
                    json.put("msg", "断开失败：" + Log.getStackTraceString(e));
                    function.onCallBack(GsonUtils.toJson(json));
                    e.printStackTrace();
                }

            }

        });

        //下拉刷新开始与否
        mWebView.registerHandler("toggleRefresh", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                Map<String, Object> json = new HashMap<>();
                try {
                    json.put("code", 1);
                    json.put("msg", "刷新功能切换成功");
                    // data is a plain string, not JSON: only exactly "open" enables
                    // pull-to-refresh, and any other value, including null, disables it.
                    boolean status = "open".equals(data);
                    if (swipe != null)
                        swipe.setEnabled(status);
                    function.onCallBack(GsonUtils.toJson(json));
                } catch (Exception e) {
                    json.put("code", -1);
                    json.put("msg", Log.getStackTraceString(e));
                    function.onCallBack(GsonUtils.toJson(json));
                    e.printStackTrace();
                }


            }

        });

        //设置推送别名
        mWebView.registerHandler("pushAlias", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                LogUtils.log(Log.INFO, "收到 更改 pushAlias推送修改指令");
                // Expects method, alias and aliasType; method "set" calls setAlias, "remove" calls
                // deleteAlias, and any other value answers -1 with the method echoed.
                final Map<String, Object> json = new HashMap<>();
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                    String method = jsonObject.getString("method");
                    String alias = jsonObject.getString("alias");
                    String aliasType = jsonObject.getString("aliasType");
                    if (method.equals("set")) {
                        PushAgent.getInstance(mActivity).setAlias(alias, aliasType, new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean b, String s) {
                                // Codes here are the strings "1" and "-1", and the reply is sent
                                // from PushAgent's callback, not from this handler.
                                json.put("code", b ? "1" : "-1");
                                json.put("msg", s);
                                function.onCallBack(new Gson().toJson(json));
                            }
                        });
                    } else if (method.equals("remove")) {
                        PushAgent.getInstance(mActivity).deleteAlias(alias, aliasType, new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean b, String s) {
                                json.put("code", b ? "1" : "-1");
                                json.put("msg", s);
                                function.onCallBack(new Gson().toJson(json));
                            }
                        });
                    } else {
                        json.put("code", "-1");
                        json.put("msg", "method: " + method);
                        function.onCallBack(new Gson().toJson(json));
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    json.put("code", "-1");
                    json.put("msg", e.getMessage());
                    function.onCallBack(new Gson().toJson(json));
                }

            }

        });

        //手机震动
        mWebView.registerHandler("btnShock", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                // Expects {"millsecond":"..."} as a string; no reply is ever sent.
                Vibrator myVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                    long millsecond = Long.parseLong(jsonObject.getString("millsecond"));
                    // The duration is capped at 5000 ms, so "8000" vibrates for 5000 and "300" for
                    // 300.
                    if (millsecond > 5 * 1000) {
                        millsecond = 5 * 1000;
                    }
                    myVibrator.vibrate(millsecond);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A missing key or a non-numeric value falls back to a 1000 ms vibration.
                    myVibrator.vibrate(1 * 1000);
                }

            }

        });

        //获取版本
        mWebView.registerHandler("getVersion", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                try {
                    Map<String, Object> json = new HashMap<>();
                    // getVersionName returns null when the package lookup fails, and "" + null
                    // then sends the text "null" as the version.
                    String versionName = getVersionName(mActivity);
                    json.put("code", "1");
                    json.put("version", "" + versionName);
                    function.onCallBack(new Gson().toJson(json));
                } catch (Exception e) {
                    function.onCallBack(new Gson().toJson(Log.getStackTraceString(e)));
                }

            }

        });

        //是否为商米打印机
        mWebView.registerHandler("isSunmiPrinter", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                try {
                    Map<String, Object> json = new HashMap<>();
                    json.put("code", "1");
                    // Reports SunMiV2Delegate.isSunMi() so the page can choose between the
                    // delegate and Bluetooth printing.
                    json.put("isSunmiPrinter", SunMiV2Delegate.isSunMi());
                    function.onCallBack(new Gson().toJson(json));
                } catch (Exception e) {
                    function.onCallBack(new Gson().toJson(Log.getStackTraceString(e)));
                }

            }

        });

        //微信小程序分享
        mWebView.registerHandler("WXMiniProgram", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Expects {"data":{...}} with title, description, webpageUrl, path, userName,
                // miniprogramType and thumbData; a missing key lands in the catch, which answers
                // code 0 with the stack trace.
                final Map<String, Object> json = new HashMap<>();
                try {
                    org.json.JSONObject jsonObj = new org.json.JSONObject(data);
                    org.json.JSONObject jsonObject = jsonObj.getJSONObject("data");
                    String title = jsonObject.getString("title");
                    String description = jsonObject.getString("description");
                    final String webpageUrl = jsonObject.getString("webpageUrl");
                    final String path = jsonObject.getString("path");
                    final String userName = jsonObject.getString("userName");
                    final String miniprogramType = jsonObject.getString("miniprogramType");
                    final String thumbData = jsonObject.getString("thumbData");
                    // thumbData is loaded by Glide as the thumbnail; only onResourceReady is
                    // overridden, so the share request goes out once a bitmap is delivered, and no
                    // success reply is sent to the page.
                    Glide.with(mActivity)
                            .asBitmap()
                            .load(thumbData)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // The API object is created inside the callback, after the
                                    // bitmap is ready.
                                    IWXAPI iwxapi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID");

                                    WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                                    miniProgramObj.webpageUrl = webpageUrl;
                                    // Parsed inside the Glide callback, outside the try block, so
                                    // a non-numeric value is not reported through the catch below.
                                    miniProgramObj.miniprogramType = Integer.parseInt(miniprogramType);// 正式版:0，测试版:1，体验版:2
                                    miniProgramObj.userName = userName;     // 小程序原始id

                                    miniProgramObj.path = path;            //小程序页面路径
                                    WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                                    msg.title = title;                    // 小程序消息title
                                    msg.description = description;               // 小程序消息desc
                                    // false leaves the bitmap unrecycled because it belongs to
                                    // Glide.
                                    msg.thumbData = bmpToByteArray(resource, false);
                                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                                    // The current time in milliseconds makes each request's
                                    // transaction value distinct.
                                    req.transaction = "" + System.currentTimeMillis();
                                    req.message = msg;
                                    // WXSceneSession sends the card to a chat.
                                    req.scene = SendMessageToWX.Req.WXSceneSession;
                                    iwxapi.sendReq(req);
                                }
                            });
                } catch (Exception e) {
                    json.put("code", 0);
                    json.put("msg", "安卓端协议异常异常" + Log.getStackTraceString(e));
                    function.onCallBack(GsonUtils.toJson(json));
                    e.printStackTrace();
                }
            }
        });


        //微信小程序跳转
        mWebView.registerHandler("openMiniProgram", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Expects {"data":{"userName","path","miniprogramType"}}; only failures get a
                // reply, code 0 with the stack trace.
                Map<String, Object> json = new HashMap<>();
                try {
                    org.json.JSONObject jsonObj = new org.json.JSONObject(data);
                    org.json.JSONObject jsonObject = jsonObj.getJSONObject("data");
                    final String userName = jsonObject.getString("userName");
                    final String path = jsonObject.getString("path");
                    final String miniprogramType = jsonObject.getString("miniprogramType");
                    IWXAPI api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = userName; // 填小程序原始id
                    req.path = path;
                    // miniprogramType arrives as a string and must parse as an integer; otherwise
                    // the catch answers.
                    req.miniprogramType = Integer.parseInt(miniprogramType);
                    api.sendReq(req);

                } catch (Exception e) {
                    json.put("code", 0);
                    json.put("msg", "安卓端协议异常异常" + Log.getStackTraceString(e));
                    function.onCallBack(GsonUtils.toJson(json));
                    e.printStackTrace();
                }
            }
        });


        //保存图片
        mWebView.registerHandler("downLoadPic", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                // Without storage permission the handler asks for it and returns with no reply, so
                // the page has to call again once it is granted.
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    LogUtils.log(Log.WARN, "已开  未开启，，无法搜到 蓝牙设备信息");
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                    Toast.makeText(mActivity, "请开启存储权限", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    LogUtils.log(Log.INFO, "已开启定位权限");
                }

                final Map<String, Object> json = new HashMap<>();
                try {
                    org.json.JSONObject jsonObj = new org.json.JSONObject(data);
                    // Expects {"url":"..."} naming the image to download.
                    String url = jsonObj.getString("url");
                    FileUtils fileUtils = new FileUtils();
                    fileUtils.downLoadImage(HomeActivity.this, url, new AndroidDownloadManagerListener() {
                        @Override
                        public void onPrepare() {
                            Log.d("downloadVideo", "onPrepare");
                        }

                        @Override
                        public void onSuccess(final String filepath) {
                            // The download listener may run off the UI thread, so the toast,
                            // saveImage and the reply are moved onto it.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(HomeActivity.this, "图片已保存到相册", Toast.LENGTH_SHORT).show();
                                    FileUtils.saveImage(HomeActivity.this, new File(filepath));
                                    Log.d("downloadVideo", "onSuccess >>>>" + filepath);
                                    Map<String, Object> json = new HashMap<>();
                                    // Success is the string "1" and failure, below, the string
                                    // "0".
                                    json.put("code", "1");
                                    function.onCallBack(new Gson().toJson(json));
                                }
                            });

                        }

                        @Override
                        public void onFailed(Throwable e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(HomeActivity.this, "图片下载失败，请重新下载！", Toast.LENGTH_SHORT).show();
                                    Log.e("downloadVideo", "onFailed", e);
                                    // Failure gets its own map; the outer json is only used by the
                                    // catch below for bad input.
                                    Map<String, Object> json = new HashMap<>();
                                    json.put("code", "0");
                                    function.onCallBack(new Gson().toJson(json));
                                }
                            });

                        }
                    });
                } catch (Exception e) {
                    json.put("code", 0);
                    json.put("msg", "安卓端协议异常异常" + Log.getStackTraceString(e));
                    function.onCallBack(GsonUtils.toJson(json));
                    e.printStackTrace();
                }
            }
        });


        //更新app Jsbridge桥接
        mWebView.registerHandler("updateApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                try {
                    // Expects {"url":"..."}; ACTION_VIEW hands the URL to whatever app handles it,
                    // usually a browser that downloads the package.
                    org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                    String url = jsonObject.getString("url");
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    Map<String, Object> json = new HashMap<>();
                    json.put("code", 1);
                    // code 1 means only that an activity was started; if no activity can handle
                    // the URL, startActivity throws and the page gets -1.
                    function.onCallBack(GsonUtils.toJson(json));
                } catch (Exception e) {
                    e.printStackTrace();
                    Map<String, Object> json = new HashMap<>();
                    json.put("code", -1);
                    function.onCallBack(GsonUtils.toJson(json));
                }

            }

        });
    }


    /**
     * Builds a mini program card with fixed title and description on the request the caller
     * supplies; the caller sets the scene and transaction.
     */
    public void shareWX(SendMessageToWX.Req req, String webpageUrl, boolean isSetting, Bitmap bitmap, IWXAPI iwxapi) {
        //微信分享
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = webpageUrl;
        WXMediaMessage mediaMessage = new WXMediaMessage(miniProgram);
        mediaMessage.title = "活动";
        mediaMessage.description = "精美绿植";
        if (null != bitmap) {
            // true recycles the caller's bitmap once its bytes are taken, so the caller must not
            // use it afterwards.
            mediaMessage.thumbData = bmpToByteArray(bitmap, true);
        }
        req.message = mediaMessage;
        iwxapi.sendReq(req);
    }


    /**
     * Encodes the bitmap as JPEG at quality 100 and returns the bytes.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        // Recycling comes after compress, which still needs the pixels; the encoded bytes are
        // already in output.
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect, so the catch is only a formality.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static String getVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        try {
            // Flag 0 asks for no extra package info; only versionName is read.
            return manager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the app's own package is not found.
        return null;
    }


    public static void start(Context context) {
        // Starts the activity with no extras and no added flags.
        context.startActivity(new Intent(context, HomeActivity.class));
    }

    /**
     * 响应返回按键，下面是自己写的处理方法
     */
    @Override
    public void onBackPressed() {

        // 网页可后退时后退，否则回到桌面
        if (mWebView.canGoBack()) {
            // Web history is used first, so back walks through the page's own navigation.
            mWebView.goBack();
            return;
        } else {
            // With no history left, the home screen is brought forward instead of finishing, so
            // this activity and its printer state stay alive in the background.
            Intent intent= new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }

    }

    @Override
    public void findDevicesFinish(ArrayAdapter<String> data) {
        // Adds nothing to the base handling of the finished discovery.
        super.findDevicesFinish(data);
    }


    /**
     * Static so it can run without an activity instance; it works only on slot 0 of the manager
     * array and reports nothing itself.
     */
    public static void connectBlueTooth(String address) {
        // Only when the system already reports a Bluetooth connection to this MAC are the reuse or
        // switch branches considered.
        if (BlueToothUtils.getInstance().isBtConDeviceByMac(address)) {
            if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0] != null &&
                    address.equals(DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].getMacAddress())) {
                // Slot 0 already holds this address, so no new connection is made: succeedClick is
                // called directly with a null view, which the listeners in this class ignore, and
                // the address is stored as default.
                if (DeviceConnFactoryManager.succeedClick != null)
                    DeviceConnFactoryManager.succeedClick.onClick(null);
                SPUtils.getInstance().put(Constant.DEFAULT_ADDRESS, address);
                Log.i(TAG, "onActivityResult: 蓝牙以处于连接状态 ");
                return;
            } else {
                if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0] != null) {
                    // The system is connected to this MAC but slot 0 is not, so slot 0's port is
                    // closed before a fresh connection is built.
                    DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].closePort(0);
                }
                Log.i(TAG, "onActivityResult: 蓝牙切换。断开旧的连接。重新连接 ");
            }
        }
        // A new manager is built with id 0 for this address; openPort below is called on slot 0,
        // matching that id.
        new DeviceConnFactoryManager.Build()
                .setId(0)
                .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.BLUETOOTH)
                .setMacAddress(address)
                .build();
        threadPool = ThreadPool.getInstantiation();
        // openPort runs on the pool's serial queue, off the UI thread; connection attempts queued
        // one after another run in order.
        threadPool.addSerialTask(new Runnable() {
            @Override
            public void run() {
                DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].openPort();
            }
        });

    }

    /**
     * Called from onCreate after initView and has no body.
     */
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // super runs first so the base activity sees every result, including the device list and
        // enable requests.
        super.onActivityResult(requestCode, resultCode, intent);

        // File chooser results from the page are passed back to the X5 chrome client, through the
        // older upload path or the Android 5 path depending on the request code.
        if (requestCode == X5WebChromeClient.FILE_CHOOSER_RESULT_CODE) {
            mWebView.getX5WebChromeClient().uploadMessage(intent, resultCode);
        } else if (requestCode == X5WebChromeClient.FILE_CHOOSER_RESULT_CODE_5) {
            mWebView.getX5WebChromeClient().uploadMessageForAndroid5(intent, resultCode);
        }
    }

    public static void main(String[] args) {
    }


}
