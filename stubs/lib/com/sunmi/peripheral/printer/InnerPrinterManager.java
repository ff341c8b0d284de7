// Stand-in for the SUNMI printer SDK's binder: each bind connects the current printer service on the main Looper;
// disconnect() drops it (the next bind hands a new one) and tells the bound callback.
package com.sunmi.peripheral.printer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InnerPrinterManager {
    private static final InnerPrinterManager INSTANCE = new InnerPrinterManager();
    public SunmiPrinterService service = new SunmiPrinterService();
    private InnerPrinterCallback callback;

    public static InnerPrinterManager getInstance() {
        return INSTANCE;
    }

    public void bindService(Context context, final InnerPrinterCallback callback) throws InnerPrinterException {
        this.callback = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onConnected(service);
            }
        });
    }

    public void disconnect() {
        service = new SunmiPrinterService();
        callback.onDisconnected();
    }
}
