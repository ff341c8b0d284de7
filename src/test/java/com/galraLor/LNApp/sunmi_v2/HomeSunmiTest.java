/*
 * Opens HomeActivity with Build.BRAND set to SUNMI and works through PageBridge calls on its web
 * view. It checks that the page sees a built-in printer and that the bound service is the one
 * InnerPrinterManager holds. It also checks that a print job and the float button both print
 * through that service. BRAND and HttpManager.istest are static, so tearDown restores them for
 * later tests.
 */
package com.galraLor.LNApp.sunmi_v2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;

import com.blankj.utilcode.util.GsonUtils;
import com.galraLor.LNApp.PageBridge;
import com.galraLor.LNApp.R;
import com.galraLor.LNApp.entity.PrintEntity;
import com.galraLor.LNApp.home.HomeActivity;
import com.galraLor.LNApp.rx_retrofit.http.HttpManager;
import com.galraLor.LNApp.standin.StandInServer;
import com.galraLor.LNApp.ui.blue.BlueToothSetting;
import com.galraLor.webviewlib.X5WebView;
import com.ralvatix.demo.gpsdkdemo.MainActivity;
import com.sunmi.peripheral.printer.InnerPrinterManager;
import com.sunmi.peripheral.printer.SunmiPrinterService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeSunmiTest {
    /**
     * Captured when the test object is built, before the test overwrites it.
     */
    private final String brand = Build.BRAND;

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        HttpManager.istest = false;
    }

    @Test
    public void onSunmiHomeBindsTheBuiltInPrinterAndPrintsThroughIt() {
        // Serves the requests HomeActivity makes; the returned handle is not kept.
        StandInServer.start();
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "SUNMI");
        // Clears the static service, so the binding checked is the one this activity makes.
        SunMiV2Delegate.service = null;
        HttpManager.istest = true;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        X5WebView web = home.findViewById(R.id.web_view);
        assertEquals("{\"code\":\"1\",\"isSunmiPrinter\":true}", PageBridge.call(web, "isSunmiPrinter", ""));
        SunmiPrinterService printer = SunMiV2Delegate.getService();
        assertSame(InnerPrinterManager.getInstance().service, printer);

        PrintEntity entity = PrintEntity.getDefault();
        // Template "2" renders getBitmap2. Its printed height is that bitmap scaled to paper width
        // by printedHeight.
        entity.template = "2";
        String answer = PageBridge.call(web, "print", GsonUtils.toJson(entity));
        assertTrue(answer.contains("\"code\":0"));
        assertEquals(SunMiV2DelegateTest.printedHeight(BlueToothSetting.getBitmap2(home)), printer.printedBitmaps.get(0).getHeight());

        // The float button opens MainActivity and also prints, so a second bitmap is recorded.
        home.findViewById(R.id.floatbutton).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, printer.printedBitmaps.size());
    }
}
