/*
 * Receives push broadcasts and joins all extras into one text, each key and value followed by a
 * blank line. It shows that text in a toast and posts it as a sticky EventBus event, so String
 * subscribers registered later still get the latest one.
 */
package com.galraLor.LNApp.receiver.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // A broadcast without extras is ignored.
        if (bundle == null)
            return;
        //获取全部数据
        Set<String> keys = bundle.keySet();
        StringBuffer sb = new StringBuffer();

        for (String key : keys) {
            sb.append(key + " " + bundle.get(key));
            sb.append("\n");
            sb.append("\n");
        }
        ToastUtils.showLong("收到极光通知\n" + sb.toString());
        EventBus.getDefault().postSticky(sb.toString());
    }

}
