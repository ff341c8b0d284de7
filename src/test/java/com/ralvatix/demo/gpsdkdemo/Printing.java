package com.ralvatix.demo.gpsdkdemo;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.galraLor.LNApp.blue.baseB.BaseBlueActivity;
import com.galraLor.LNApp.home.HomeActivity;
import com.galraLor.LNApp.rx_retrofit.http.HttpManager;
import com.galraLor.LNApp.standin.StandInPrinter;
import com.galraLor.LNApp.standin.StandInServer;
import com.galraLor.LNApp.ui.blue.BlueToothSetting;

import org.junit.rules.ExternalResource;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** Printing tests' rule (Bluetooth on, the app's static connection, handlers and test mode cleared), connecting, waiting. */
public final class Printing extends ExternalResource {

    public static final String ADDRESS = "00:11:22:33:44:55";

    @Override
    protected void before() {
        after();
    }

    @Override
    protected void after() {
        StandInServer.start(); // before HttpManager loads
        DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0] = null;
        BaseBlueActivity.isConnect = false;
        DeviceConnFactoryManager.succeedClick = DeviceConnFactoryManager.failedClick = null;
        BlueToothSetting.handlerPrintSucceedClick = BlueToothSetting.handlerPrintFailedClick = BlueToothSetting.handlerPrintIngClick = null;
        HttpManager.istest = false;
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    public static DeviceConnFactoryManager manager() {
        return DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0];
    }

    /** A stand-in printer at ADDRESS, connected as the app connects. */
    public static StandInPrinter connect(PrinterCommand language) throws Exception {
        StandInPrinter printer = new StandInPrinter(ADDRESS, language);
        HomeActivity.connectBlueTooth(ADDRESS);
        drain();
        return printer;
    }

    /** Waits for the print thread's queue, then runs what it posted to the main looper. */
    public static void drain() {
        AtomicBoolean done = new AtomicBoolean();
        ThreadPool.getInstantiation().addSerialTask(() -> done.set(true));
        until(done::get);
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            LockSupport.parkNanos(20000000);
        }
    }
}
