/*
 * Base activity for Bluetooth printing. initBlueTooth creates the device list and registers a
 * receiver for found devices and for the end of a scan. discoveryDevice then fills the list with
 * bonded devices and starts a scan, and each device found is also passed to the optional callback.
 * Subclasses override findDevicesFinish to handle the end of the scan. A device-list result with
 * request code 1 connects the chosen address.
 */
package com.galraLor.LNApp.blue.baseB;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;

import com.galraLor.LNApp.entity.PrintEntity;
import com.galraLor.LNApp.home.HomeActivity;
import com.galraLor.LNApp.ui.blue.BlueToothSetting;
import com.ralvatix.demo.gpsdkdemo.BluetoothDeviceList;

/**
 * 蓝牙打印的基类：蓝牙适配器、搜索设备、设备列表的选择结果、打印
 */
public class BaseBlueActivity extends AppCompatActivity {

    /**
     * 打印机是否已连接，由 DeviceConnFactoryManager 维护
     */
    public static boolean isConnect;

    private BluetoothAdapter mBluetoothAdapter;
    private ArrayAdapter<String> devicesArrayAdapter;
    private OnFoundDevicesCallback onFoundDevicesCallback;

    /**
     * Registered only for the found and discovery-finished actions, so the else branch means the
     * scan has ended.
     */
    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                addDevice(device);
                if (onFoundDevicesCallback != null) onFoundDevicesCallback.onFound(device);
            } else {
                // Receives the whole accumulated list, including bonded devices, not only those
                // found in this scan.
                findDevicesFinish(devicesArrayAdapter);
            }
        }
    };

    public void initBlueTooth() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A non-null list later tells onDestroy that the receiver was registered.
        devicesArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(discoveryReceiver, filter);
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    public ArrayAdapter<String> getDevicesArrayAdapter() {
        return devicesArrayAdapter;
    }

    public void setOnFoundDevicesCallback(OnFoundDevicesCallback onFoundDevicesCallback) {
        this.onFoundDevicesCallback = onFoundDevicesCallback;
    }

    /**
     * 列出已配对的设备并开始搜索
     */
    public void discoveryDevice() {
        // A running scan is cancelled first so that startDiscovery begins a fresh one.
        for (BluetoothDevice device : mBluetoothAdapter.getBondedDevices()) addDevice(device);
        if (mBluetoothAdapter.isDiscovering()) mBluetoothAdapter.cancelDiscovery();
        mBluetoothAdapter.startDiscovery();
    }

    private void addDevice(BluetoothDevice device) {
        // The item text is the name, a newline, then the address; a device with no name shows the
        // text null before its address.
        String item = device.getName() + "\n" + device.getAddress();
        // getPosition compares with equals, so a device seen both as bonded and in the scan, or
        // reported twice, is listed once.
        if (devicesArrayAdapter.getPosition(item) < 0) devicesArrayAdapter.add(item);
    }

    /**
     * 搜索结束
     */
    public void findDevicesFinish(ArrayAdapter<String> data) {
    }

    /**
     * 按蓝牙打印机的指令打印这张票据
     */
    public void printPreview(PrintEntity printEntity) {
        // Stored statically first, since printPreview receives only the template.
        BlueToothSetting.printEntity = printEntity;
        BlueToothSetting.printPreview(this, printEntity.template);
    }

    /**
     * 设备列表选中的打印机：连接它
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled, and a cancelled pick or missing data is ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            HomeActivity.connectBlueTooth(data.getStringExtra(BluetoothDeviceList.EXTRA_DEVICE_ADDRESS));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when initBlueTooth never ran, since nothing was registered then.
        if (devicesArrayAdapter != null) unregisterReceiver(discoveryReceiver);
    }
}
