package com.galraLor.LNApp.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.galraLor.LNApp.PageBridge;
import com.galraLor.LNApp.R;
import com.galraLor.LNApp.rx_retrofit.http.HttpManager;
import com.galraLor.LNApp.standin.StandInServer;
import com.galraLor.webviewlib.X5WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private X5WebView web;

    @Before
    public void setUp() {
        StandInServer.start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        web = home.findViewById(R.id.web_view);
    }

    @Test
    public void loadsTheWebAppAndAnswersGetVersion() {
        assertEquals(HttpManager.appHomeUrl, shadowOf((WebView) web.getView()).getLastLoadedUrl());
        assertEquals("{\"code\":\"1\",\"version\":\"1.0.0\"}", PageBridge.call(web, "getVersion", ""));
    }
}
