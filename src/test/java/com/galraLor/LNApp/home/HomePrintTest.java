package com.galraLor.LNApp.home;

import static com.ralvatix.demo.gpsdkdemo.Printing.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.galraLor.LNApp.PageBridge;
import com.galraLor.LNApp.R;
import com.galraLor.LNApp.entity.PrintEntity;
import com.galraLor.LNApp.login.SignInBase;
import com.galraLor.LNApp.rx_retrofit.http.HttpManager;
import com.galraLor.LNApp.standin.StandInPrinter;
import com.galraLor.LNApp.ui.blue.BlueToothSetting;
import com.galraLor.webviewlib.X5WebView;
import com.ralvatix.demo.gpsdkdemo.BlueToothUtils;
import com.ralvatix.demo.gpsdkdemo.BluetoothDeviceList;
import com.ralvatix.demo.gpsdkdemo.MainActivity;
import com.ralvatix.demo.gpsdkdemo.PrinterCommand;
import com.ralvatix.demo.gpsdkdemo.Printing;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class HomePrintTest {

    @Rule
    public final Printing printing = new Printing();

    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private HomeActivity home;
    private X5WebView web;
    private int calls;

    private void launch() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        web = home.findViewById(R.id.web_view);
    }

    /** The page's call; its answer once the print thread and the main looper ran. */
    private JSONObject send(String handler, String data) throws Exception {
        PageBridge.send(web, handler, data, "cb" + ++calls);
        drain();
        return new JSONObject(PageBridge.answer(web, "cb" + calls));
    }

    private BluetoothDevice device(String address) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName("GP-" + address.substring(15));
        return device;
    }

    @Test
    public void reconnectsToTheStoredPrinter7sAfterStart() throws Exception {
        SPUtils.getInstance().put("DEFAULT_ADDRESS", ADDRESS);
        StandInPrinter printer = new StandInPrinter(ADDRESS, PrinterCommand.ESC);
        launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6900));
        drain();
        assertNull(manager());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        drain();
        assertTrue(BlueToothUtils.getInstance().isBtConDeviceByMac(ADDRESS));
        assertTrue(printer.received().startsWith("\u0010\u0004\u0001"));
    }

    @Test
    public void printChecksBluetoothConnectionAndPrinterThenPrintsInItsLanguage() throws Exception {
        launch();
        PrintEntity entity = PrintEntity.getDefault();
        shadowOf(adapter).setEnabled(false);
        assertEquals("打印失败：蓝牙未开启", send("print", GsonUtils.toJson(entity)).getString("msg"));
        shadowOf(adapter).setEnabled(true);
        assertEquals(-2, send("print", GsonUtils.toJson(entity)).getInt("code"));
        StandInPrinter printer = connect(PrinterCommand.ESC);
        assertEquals("打印失败：打印机不匹配", send("print", GsonUtils.toJson(entity)).getString("msg"));
        entity.printAddress = ADDRESS;
        assertEquals(0, send("print", GsonUtils.toJson(entity)).getInt("code"));
        SignInBase.await(() -> printer.received().endsWith("\n\u001bd\u0002"));
        assertTrue(printer.received().contains("\u001b@\u001bd\u0001\u001dv0\u0000H\u0000"));
        // the page's template picks the receipt: "3" prints getBitmap3's image, taller than template 1's
        entity.template = "3";
        Bitmap three = BlueToothSetting.getBitmap3(home), one = BlueToothSetting.getBitmap(home);
        int rows = three.getHeight() * 576 / three.getWidth();
        assertTrue(rows > one.getHeight() * 576 / one.getWidth());
        assertEquals(0, send("print", GsonUtils.toJson(entity)).getInt("code"));
        SignInBase.await(() -> printer.received().contains(String.format("\u001dv0\u0000H\u0000%c%c", rows & 255, rows >> 8)));
        HttpManager.istest = true;
        entity.printAddress = "00:00:5E:00:53:01";
        assertEquals(0, send("print", GsonUtils.toJson(entity)).getInt("code"));
    }

    @Test
    public void printAnswersOnlyTheFailureWhenTheSendFails() throws Exception {
        launch();
        connect(PrinterCommand.ESC);
        // the printer's end of the socket is closed, so the app's write throws
        shadowOf(adapter.getRemoteDevice(ADDRESS).createRfcommSocketToServiceRecord(
                UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))).getOutputStreamSink().close();
        PrintEntity entity = PrintEntity.getDefault();
        entity.printAddress = ADDRESS;
        JSONObject answer = send("print", GsonUtils.toJson(entity));
        assertEquals(-1, answer.getInt("code"));
        assertEquals("打印异常", answer.getString("msg"));
    }

    @Test
    public void printStatusAndPrintDisconnFollowTheConnection() throws Exception {
        launch();
        assertEquals("offline", send("printStatus", "{}").getString("conn"));
        connect(PrinterCommand.TSC);
        assertEquals("online", send("printStatus", "{}").getString("conn"));
        assertEquals("断开成功", send("printDisconn", "").getString("msg"));
        assertEquals("断开连接成功", ShadowToast.getTextOfLatestToast());
        assertEquals("offline", send("printStatus", "{}").getString("conn"));
    }

    @Test
    public void printListAnswersPairedPrintersThenEachFoundOne() throws Exception {
        shadowOf(adapter).setBondedDevices(Collections.singleton(device("00:11:22:33:44:66")));
        launch();
        PageBridge.send(web, "printList", "", "list");
        assertTrue(PageBridge.answer(web, "list").contains("\"GP-66\""));
        home.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device("00:11:22:33:44:77")));
        assertTrue(PageBridge.answer(web, "list").contains("\"GP-77\""));
        // while discovering: all so far
        assertEquals(2, send("printList", "").getJSONArray("printList").length());
    }

    @Test
    public void printConnStoresThePrinterOrSaysTheConnectionFailed() throws Exception {
        new StandInPrinter(ADDRESS, PrinterCommand.ESC);
        launch();
        assertEquals("蓝牙连接成功", send("printConn", "{\"printAddress\":\"" + ADDRESS + "\"}").getString("msg"));
        assertEquals(ADDRESS, SPUtils.getInstance().getString("DEFAULT_ADDRESS"));
        // the handler closes the open port first; Robolectric's one socket then refuses to connect again
        assertEquals(-1, send("printConn", "{\"printAddress\":\"00:11:22:33:44:88\"}").getInt("code"));
        assertFalse(manager().getConnState());
    }

    @Test
    public void floatButtonInTestModeOpensTheDemoAndTheListWhosePickConnects() throws Exception {
        HttpManager.istest = true;
        shadowOf(adapter).setBondedDevices(Collections.singleton(device(ADDRESS)));
        new StandInPrinter(ADDRESS, PrinterCommand.ESC);
        launch();
        View button = home.findViewById(R.id.floatbutton);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        ShadowActivity.IntentForResult forList = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1, forList.requestCode);
        shadowOf(home).getNextStartedActivity(); // the list, started last
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        BluetoothDeviceList list = Robolectric.buildActivity(BluetoothDeviceList.class, forList.intent).setup().get();
        shadowOf((ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(0);
        shadowOf(home).receiveResult(forList.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        drain();
        assertTrue(BlueToothUtils.getInstance().isBtConDeviceByMac(ADDRESS));
    }
}
