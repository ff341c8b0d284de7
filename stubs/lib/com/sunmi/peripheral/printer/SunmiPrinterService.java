// Stand-in for the SUNMI built-in printer service: keeps what it was asked to print and runs the callbacks.
package com.sunmi.peripheral.printer;

import android.graphics.Bitmap;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class SunmiPrinterService {
    public final List<Bitmap> printedBitmaps = new ArrayList<>();
    public int paperFeeds;
    public int clearedBuffers;

    public void clearBuffer() throws RemoteException {
        clearedBuffers++;
    }

    public void printBitmapCustom(Bitmap bitmap, int type, ICallback callback) throws RemoteException {
        printedBitmaps.add(bitmap);
        callback.onRunResult(true);
    }

    public void autoOutPaper(ICallback callback) throws RemoteException {
        paperFeeds++;
        if (callback != null) callback.onRunResult(true);
    }
}
