/*
 * Checks SunMiV2Delegate against InnerPrinterManager in three areas: binding, and rebinding after
 * a disconnect; printing each receipt template as a bitmap scaled to the paper and then feeding;
 * and reading the serial only with phone-state permission. setUp forces the SUNMI brand and clears
 * the static service, so each test binds from scratch. A plain Activity supplies the context.
 */
package com.galraLor.LNApp.sunmi_v2;

import static org.junit.Assert.*;
import static com.galraLor.LNApp.login.SignInBase.toast;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;

import com.galraLor.LNApp.entity.PrintEntity;
import com.galraLor.LNApp.ui.blue.BlueToothSetting;
import com.sunmi.peripheral.printer.InnerPrinterManager;
import com.sunmi.peripheral.printer.SunmiPrinterService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SunMiV2DelegateTest {
    /**
     * Original brand, kept so tearDown can put it back.
     */
    private final String brand = Build.BRAND;
    private Activity activity;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "SUNMI");
        SunMiV2Delegate.service = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
    }

    /** Height of the raw receipt as printed. */
    static int printedHeight(Bitmap raw) {
        // Keeps the aspect ratio at a 390 px width and rounds part rows up. For example, a
        // 780×1000 bitmap gives ceil(1000 × 390 / 780) = 500.
        return (int) Math.ceil(raw.getHeight() * 390.0 / raw.getWidth());
    }

    @Test
    public void bindsKeepsTheServiceAndRebinds15sAfterADisconnect() {
        SunMiV2Delegate.initV2Printer(activity);
        // Idling delivers the bind callback; after it the delegate holds the manager's service and
        // has toasted success.
        shadowOf(Looper.getMainLooper()).idle();
        SunmiPrinterService first = InnerPrinterManager.getInstance().service;
        assertSame(first, SunMiV2Delegate.getService());
        assertEquals("内置 打印机 连接成功", toast());
        // After a disconnect the delegate keeps the old service through 14 s. Only at the 15 s
        // mark does it rebind and pick up the manager's current service.
        InnerPrinterManager.getInstance().disconnect();
        ShadowLooper.idleMainLooper(14, TimeUnit.SECONDS);
        assertSame(first, SunMiV2Delegate.getService());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertSame(InnerPrinterManager.getInstance().service, SunMiV2Delegate.getService());
    }

    @Test
    public void printTextPrintsTheTemplatesBitmapAtPaperWidthThenFeeds() {
        BlueToothSetting.printEntity = PrintEntity.getDefault();
        // Printing before any bind only toasts the not-connected message.
        SunMiV2Delegate.printText("2", activity);
        assertEquals("内置打印机 未连接", toast());

        SunMiV2Delegate.initV2Printer(activity);
        shadowOf(Looper.getMainLooper()).idle();
        SunmiPrinterService printer = SunMiV2Delegate.getService();
        // Listed in the same order as the template ids "2", "3", "4" and "9". For example, i = 3
        // takes "9", whose raw bitmap is getBitmap.
        Bitmap[] raw = {BlueToothSetting.getBitmap2(activity), BlueToothSetting.getBitmap3(activity),
                BlueToothSetting.getBitmap4(activity), BlueToothSetting.getBitmap(activity)};
        for (int i = 0; i < 4; i++) {
            SunMiV2Delegate.printText("2349".substring(i, i + 1), activity);
            Bitmap printed = printer.printedBitmaps.get(i);
            // Every print is 383 px wide with the height from printedHeight, and it feeds once, so
            // after template i the feed count is i + 1.
            assertEquals(383, printed.getWidth());
            assertEquals(printedHeight(raw[i]), printed.getHeight());
            assertEquals(i + 1, printer.paperFeeds);
        }
        // The explicit feed adds a fifth feed after the four prints.
        SunMiV2Delegate.feedPaper();
        assertEquals(5, printer.paperFeeds);
    }

    @Test
    public void getSNNeedsThePhoneStatePermission() {
        ShadowBuild.setSerial("V2SN01");
        // Without READ_PHONE_STATE, getSN returns a fixed message instead of the serial. Once the
        // permission is granted it returns the serial set on ShadowBuild.
        assertEquals("为获取权限", SunMiV2Delegate.getSN(activity));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("V2SN01", SunMiV2Delegate.getSN(activity));
    }
}
