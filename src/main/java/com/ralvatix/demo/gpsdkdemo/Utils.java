/*
 * Static helpers for the demo: one shared Toast that is reused so a new message replaces the
 * current text, and a lookup of an attached USB device by name.
 */
package com.ralvatix.demo.gpsdkdemo;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import java.util.HashMap;

public class Utils {

    private static Toast toast;

    /**
     * The first call's context creates the Toast; later calls only change its text.
     */
    public static void toast(Context context, String msg) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public static UsbDevice getUsbDeviceFromName(Context context, String usbName) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> mDeviceList = usbManager.getDeviceList();
        // Returns null when no attached device has this name.
        return mDeviceList.get(usbName);
    }



}
