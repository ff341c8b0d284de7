package com.galraLor.LNApp.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.blankj.utilcode.util.SPUtils;
import com.galraLor.LNApp.PageBridge;
import com.galraLor.LNApp.R;
import com.galraLor.LNApp.login.LoginActivity;
import com.galraLor.LNApp.rx_retrofit.http.HttpManager;
import com.galraLor.LNApp.standin.StandInServer;
import com.galraLor.webviewlib.X5WebChromeClient;
import com.galraLor.webviewlib.X5WebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static final String DONE = "好啊。我改完了。。。。谢谢";
    private HomeActivity home;
    private X5WebView web;

    @Before
    public void setUp() {
        StandInServer.start();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        web = home.findViewById(R.id.web_view);
    }

    private WebView page() {
        return (WebView) web.getView();
    }

    private String call(String handler, String data) {
        return PageBridge.call(web, handler, data);
    }

    private static String code(String answer) throws Exception {
        return new JSONObject(answer).getString("code");
    }

    @Test
    public void loadsTheWebAppAndAnswersPlainCalls() throws Exception {
        assertEquals(HttpManager.appHomeUrl, shadowOf(page()).getLastLoadedUrl());
        shadowOf(page()).getWebViewClient().onPageFinished(page(), HttpManager.appHomeUrl);
        assertTrue(shadowOf(page()).getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge = {"));
        assertEquals(View.GONE, home.findViewById(R.id.progress).getVisibility());
        assertEquals("{\"code\":\"1\",\"version\":\"1.0.0\"}", call("getVersion", ""));
        assertFalse(new JSONObject(call("isSunmiPrinter", "")).getBoolean("isSunmiPrinter"));
        assertEquals(DONE, call("submitFromWeb", "{}"));
        assertTrue(shadowOf(page()).getLastEvaluatedJavascript().contains("\"isSucceed\":true"));
        call("toPhone", "0451-88886666");
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0451-88886666", dial.getDataString());
        JSONObject unknown = new JSONObject(call("noSuchHandler", "x"));
        assertEquals("-1", unknown.getString("code"));
        assertEquals("x", unknown.getString("data"));
    }

    @Test
    public void getStorageAnswersTheStoredValue() throws Exception {
        SPUtils.getInstance().put("homeTestKey", "v1");
        assertEquals("v1", new JSONObject(call("getStorage", "{\"key\":\"homeTestKey\"}")).getString("data"));
        assertTrue(call("getStorage", "homeTestKey").contains("JSONException"));
    }

    @Test
    public void logoutClearsLoginDataAndOpensLogin() {
        String[] keys = {"SP_TAG_WX_ID", "loginToken", "SP_TAG_PHONE", "DEFAULT_ADDRESS"};
        for (String k : keys) SPUtils.getInstance().put(k, "x");
        assertEquals("clear login data succeed", call("logout", ""));
        for (String k : keys) assertFalse(k, SPUtils.getInstance().contains(k));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void changestatusSetsTheStatusBar() {
        Window w = home.getWindow();
        String req = "{\"isTrans\":%s,\"isDark\":%s,\"fitsSystemWindows\":true,\"param\":\"#3F51B5\"}";
        assertEquals(DONE, call("changestatus", String.format(req, false, false)));
        assertEquals(Color.parseColor("#3F51B5"), w.getStatusBarColor());
        assertFalse(lightStatusBar(w));
        assertEquals(DONE, call("changestatus", String.format(req, true, true)));
        assertEquals(Color.TRANSPARENT, w.getStatusBarColor());
        assertTrue(lightStatusBar(w));
        assertTrue(call("changestatus", "not json").startsWith("安卓端协议异常："));
        assertTrue(lightStatusBar(w));
    }

    private static boolean lightStatusBar(Window w) {
        return (w.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
    }

    @Test
    public void toggleRefreshEnablesPullToRefresh() throws Exception {
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe);
        assertFalse(swipe.isEnabled());
        assertEquals("1", code(call("toggleRefresh", "open")));
        assertTrue(swipe.isEnabled());
        touch(swipe, 100, 10, 100, 400);
        assertTrue(swipe.isRefreshing());
        // Robolectric draws no frames, so the spinner animation whose end calls the listener is played here.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertEquals(1, shadowOf(page()).getReloadInvocations());
        assertFalse(swipe.isRefreshing());
        call("toggleRefresh", "close");
        assertFalse(swipe.isEnabled());
    }

    private static void touch(View v, float x0, float y0, float x1, float y1) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x0, y0 + (y1 - y0) / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushAliasSetsAndRemovesAnAlias() throws Exception {
        String req = "{\"method\":\"%s\",\"alias\":\"u1\",\"aliasType\":\"HOME_TEST\"}";
        assertEquals("1", code(call("pushAlias", String.format(req, "set"))));
        assertEquals("1", code(call("pushAlias", String.format(req, "remove"))));
        assertEquals("-1", code(call("pushAlias", String.format(req, "remove"))));
        assertEquals("-1", code(call("pushAlias", "not json")));
    }

    @Test
    public void btnShockVibratesAtMostFiveSeconds() {
        Vibrator vibrator = (Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE);
        call("btnShock", "{\"millsecond\":\"300\"}");
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        call("btnShock", "{\"millsecond\":\"9000\"}");
        assertEquals(5000, shadowOf(vibrator).getMilliseconds());
        call("btnShock", "not json");
        assertEquals(1000, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void downLoadPicSavesThePictureThroughDownloadManager() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = StandInServer.start().url() + "img/goods.png";
        String req = "{\"url\":\"" + url + "\"}";
        assertNull(call("downLoadPic", req));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        DownloadManager.Request request = download(req, DownloadManager.STATUS_SUCCESSFUL, "1");
        assertEquals(url, shadowOf(request).getUri().toString());
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(shadowOf(request).getDestination(), scan.getData());

        download(req, DownloadManager.STATUS_FAILED, "0");
        assertEquals("0", code(call("downLoadPic", "not json")));
    }

    private DownloadManager.Request download(String req, int status, String code) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        PageBridge.send(web, "downLoadPic", req, "dl" + status);
        shadowOf(Looper.getMainLooper()).idle();
        long id = manager.getRequestCount() - 1;
        DownloadManager.Request request = manager.getRequest(id);
        shadowOf(request).setStatus(status);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        assertEquals(code, code(PageBridge.answer(web, "dl" + status)));
        return request;
    }

    @Test
    public void updateAppOpensTheAddress() {
        String url = "https://example.com/lnapp.apk";
        assertEquals("{\"code\":1}", call("updateApp", "{\"url\":\"" + url + "\"}"));
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
        assertEquals("{\"code\":-1}", call("updateApp", "not json"));
    }

    @Test
    public void backGoesBackInThePageElseHome() {
        ShadowWebView shadow = shadowOf(page());
        shadow.pushEntryToHistory(HttpManager.appHomeUrl);
        shadow.pushEntryToHistory(HttpManager.appHomeUrl + "#/order");
        shadowOf(home).clearNextStartedActivities();
        View decor = home.getWindow().getDecorView();
        touch(decor, 5, 200, 300, 200); // a swipe from the left edge is a back
        assertEquals(1, shadow.getGoBackInvocations());
        assertNull(shadowOf(home).getNextStartedActivity());
        touch(decor, 5, 200, 300, 200);
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void aChosenFileReachesThePage() {
        final Uri[][] chosen = new Uri[1][];
        shadowOf(page()).getWebChromeClient().onShowFileChooser(page(), value -> chosen[0] = value, null);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(X5WebChromeClient.FILE_CHOOSER_RESULT_CODE_5, started.requestCode);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertArrayEquals(new Uri[]{uri}, chosen[0]);
    }

    @Test
    public void floatButtonShowsOnlyInTestModeAndFollowsADrag() {
        assertEquals(View.GONE, home.findViewById(R.id.floatbutton).getVisibility());
        HttpManager.istest = true;
        try {
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        } finally {
            HttpManager.istest = false;
        }
        View fab = home.findViewById(R.id.floatbutton);
        assertEquals(View.VISIBLE, fab.getVisibility());
        final int[] clicks = {0};
        fab.setOnClickListener(v -> clicks[0]++);
        touch(fab, 10, 10, 210, 310);
        assertEquals(200f, fab.getTranslationX(), 0);
        assertEquals(300f, fab.getTranslationY(), 0);
        assertEquals(0, clicks[0]);
        touch(fab, 10, 10, 10, 10);
        assertEquals(1, clicks[0]);
    }
}
