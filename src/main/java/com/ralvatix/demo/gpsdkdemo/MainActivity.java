package com.ralvatix.demo.gpsdkdemo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Vector;

/**
 * 打印机演示：把演示票据、标签、CPCL 和二维码发给已连接的打印机
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        addButton(layout, "打印票据", 0);
        addButton(layout, "打印标签", 1);
        addButton(layout, "打印 CPCL", 2);
        addButton(layout, "打印二维码", 3);
        setContentView(layout);
    }

    private void addButton(LinearLayout layout, String text, final int demo) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                print(demo);
            }
        });
        layout.addView(button);
    }

    private void print(final int demo) {
        final DeviceConnFactoryManager manager = DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0];
        if (manager == null || !manager.getConnState()) {
            Utils.toast(this, "请先连接打印机");
            return;
        }
        ThreadPool.getInstantiation().addSerialTask(new Runnable() {
            @Override
            public void run() {
                Vector<Byte> data;
                if (demo == 0) data = PrintContent.getReceipt();
                else if (demo == 1) data = PrintContent.getLabel(MainActivity.this);
                else if (demo == 2) data = PrintContent.getCPCL();
                else data = PrintContent.getNewCommandToPrintQrcode();
                manager.sendDataImmediately(data);
            }
        });
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }
}
