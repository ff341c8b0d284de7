/*
 * Sends push broadcasts through the Robolectric application. It checks that the receiver toasts
 * each message and that PushTestActivity shows the latest one, whether the screen opens after the
 * push or is already open. No SignInBase setup runs here; only its toast() reader is used.
 */
package com.galraLor.LNApp.receiver.jpush;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galraLor.LNApp.R;
import com.galraLor.LNApp.jpush.PushTestActivity;
import com.galraLor.LNApp.login.SignInBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    /**
     * Extra that carries the message; the key also prefixes each toasted and shown line.
     */
    private static final String KEY = "cn.jpush.android.MESSAGE";

    /** A push broadcast as the push service sends it. */
    private static void push(String message) {
        // The action and the package category must match a receiver's intent filter for the
        // broadcast to be delivered.
        Intent intent = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory("com.galraLor.LNApp");
        if (message != null) intent.putExtra(KEY, message);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idling runs the receiver on the main looper, so the next assertions see its toast and
        // view changes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String shown(ActivityController<PushTestActivity> screen) {
        return ((TextView) screen.get().findViewById(R.id.log)).getText().toString();
    }

    @Test
    public void aPushIsToastedAndTheScreenOpenedAfterShowsTheLatest() {
        push("第一条");
        // Only the second push shows in the toast check, because ShadowToast reports the newest
        // toast.
        push("到货通知");
        assertEquals("收到极光通知\n" + KEY + " 到货通知\n\n", SignInBase.toast());
        // Opened after both pushes, the screen shows just the last message, not both.
        ActivityController<PushTestActivity> screen = Robolectric.buildActivity(PushTestActivity.class).setup();
        assertEquals(KEY + " 到货通知\n\n", shown(screen));
        screen.destroy();
    }

    @Test
    public void anOpenScreenShowsPushesLiveAndABroadcastWithoutExtrasIsIgnored() {
        ActivityController<PushTestActivity> screen = Robolectric.buildActivity(PushTestActivity.class).setup();
        push("新订单");
        assertEquals(KEY + " 新订单\n\n", shown(screen));
        // Clears earlier toasts so the null check sees only what the next broadcast produces.
        ShadowToast.reset();
        // A broadcast with no message extra must give no toast and leave the log text unchanged.
        push(null);
        assertNull(ShadowToast.getLatestToast());
        assertEquals(KEY + " 新订单\n\n", shown(screen));
        screen.destroy();
    }
}
