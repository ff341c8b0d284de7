/*
 * Checks two helpers of the demo's Utils. toast keeps one Toast and only swaps its text.
 * getUsbDeviceFromName looks up an attached USB device by its device name.
 */
package com.ralvatix.demo.gpsdkdemo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void toastReusesOneToastForTheNextMessage() {
        Utils.toast(app, "未连接");
        Toast first = ShadowToast.getLatestToast();
        Utils.toast(app, "已断开");
        // assertSame proves the second call reused the first Toast object, not just that the text
        // matches.
        assertSame(first, ShadowToast.getLatestToast());
        assertEquals("已断开", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getUsbDeviceFromNameFindsAnAttachedDeviceByName() {
        String name = "/dev/bus/usb/001/002";
        UsbDevice printer = new UsbDevice.Builder(name, 1, 2, 0, 0, 0, null, null, "1.0",
                new UsbConfiguration[0], null, false, false, false, false, false).build(new IUsbSerialReader.Default());
        // Registering the device as attached on the shadow UsbManager makes it visible to the name
        // lookup.
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(printer, true);
        assertSame(printer, Utils.getUsbDeviceFromName(app, name));
        // A name that matches no attached device gives null.
        assertNull(Utils.getUsbDeviceFromName(app, "/dev/bus/usb/009"));
    }
}
