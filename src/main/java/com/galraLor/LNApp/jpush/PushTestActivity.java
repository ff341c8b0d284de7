/*
 * Shows the most recent String posted on the default EventBus in a single TextView; the activity
 * subscribes while it exists and can be opened from any Context through start().
 */
package com.galraLor.LNApp.jpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.galraLor.LNApp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PushTestActivity extends AppCompatActivity {

    private TextView log;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_test);
        log = findViewById(R.id.log);
        // Registration here means the sticky String already posted is delivered right away, so a
        // message sent before this screen opened still appears.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky plus MAIN means the last posted String is replayed on registration and always applied
     * on the UI thread, where setText is allowed.
     */
    @Subscribe(sticky =true,threadMode = ThreadMode.MAIN)
    public void onReceived(String message){
        log.setText(message);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, PushTestActivity.class));
    }
}
