package com.ralvatix.demo.gpsdkdemo;

import static com.galraLor.LNApp.login.SignInBase.await;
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
        BlueToothSetting.handlerPrintSucceedClick = BlueToothSetting.handlerPrintFailedClick = BlueToothSetting.handlerPrintingClick = null;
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
        await(done::get);
    }

}
