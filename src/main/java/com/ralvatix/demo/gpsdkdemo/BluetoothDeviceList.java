package com.ralvatix.demo.gpsdkdemo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galraLor.LNApp.blue.baseB.BaseBlueActivity;

/**
 * 蓝牙打印机列表：已配对的和搜索到的，点选后把地址交回调用者
 */
public class BluetoothDeviceList extends BaseBlueActivity {

    public static final String EXTRA_DEVICE_ADDRESS = "address";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择打印机");
        initBlueTooth();
        ListView listView = new ListView(this);
        listView.setAdapter(getDevicesArrayAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = getDevicesArrayAdapter().getItem(position);
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_DEVICE_ADDRESS, item.substring(item.indexOf('\n') + 1)));
                finish();
            }
        });
        setContentView(listView);
        discoveryDevice();
    }

    @Override
    protected void onDestroy() {
        getBluetoothAdapter().cancelDiscovery();
        super.onDestroy();
    }
}
