/*
 * Drives the home page's WeChat bridge handlers through PageBridge.call and checks how many
 * requests reached the WeChat SDK, counted from Robolectric's log. Each well-formed call must add
 * exactly one request. Each malformed call must answer an error JSON and add none.
 */
package com.galraLor.LNApp.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galraLor.LNApp.PageBridge;
import com.galraLor.LNApp.R;
import com.galraLor.LNApp.home.HomeActivity;
import com.galraLor.LNApp.login.SignInBase;
import com.galraLor.webviewlib.X5WebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WeChatHandlersTest extends SignInBase {

    private X5WebView web;

    @Before
    public void setUp() {
        // Each test builds a fresh HomeActivity, and every bridge call goes through its web_view.
        web = Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.web_view);
    }

    /** Requests the SDK was handed (without WeChat it refuses each one at its signature check). */
    private static long sent() {
        return ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .filter(l -> l.msg.equals("sendReq failed for wechat app signature check failed")).count();
    }

    @Test
    public void handlersHandTheirRequestsToTheSdk() {
        assertEquals("{\"log\":\"微信分享唤起中...\",\"isSucceed\":true}",
                PageBridge.call(web, "shareWeb", "{\"title\":\"联农\",\"content\":\"批发\",\"url\":\"https://example.com/\"}"));
        // The count is cumulative over the test, so each handler's call must raise it by exactly
        // one.
        assertEquals(1, sent());
        // openMiniProgram and WXMiniProgram answer null, unlike shareWeb, which answers a log
        // JSON.
        assertNull(PageBridge.call(web, "openMiniProgram",
                "{\"data\":{\"userName\":\"gh_1\",\"path\":\"pages/index\",\"miniprogramType\":\"0\"}}"));
        assertEquals(2, sent());
        assertNull(PageBridge.call(web, "WXMiniProgram", "{\"data\":{\"title\":\"联农\",\"description\":\"批发\","
                + "\"webpageUrl\":\"https://example.com/\",\"path\":\"pages/index\",\"userName\":\"gh_1\","
                + "\"miniprogramType\":\"0\",\"thumbData\":\"" + server.url() + "img/thumb.png\"}}"));
        // WXMiniProgram's thumbData is an image URL on the test server, so the test waits for the
        // third request instead of asserting it at once.
        await(() -> sent() == 3);
    }

    @Test
    public void malformedRequestsAnswerTheirErrorJson() throws Exception {
        // An empty shareWeb request answers isSucceed false rather than throwing out of the
        // bridge.
        assertFalse(new JSONObject(PageBridge.call(web, "shareWeb", "{}")).getBoolean("isSucceed"));
        for (String handler : new String[]{"WXMiniProgram", "openMiniProgram"}) {
            // Both mini program handlers report the JSONException from an empty data object as
            // code 0, with the exception text inside msg.
            JSONObject reply = new JSONObject(PageBridge.call(web, handler, "{\"data\":{}}"));
            assertEquals(0, reply.getInt("code"));
            assertTrue(reply.getString("msg").startsWith("安卓端协议异常异常org.json.JSONException"));
        }
        // None of the malformed calls may hand anything to the SDK, so the log count stays at
        // zero.
        assertEquals(0, sent());
    }
}
