package com.galraLor.LNApp.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.galraLor.LNApp.App;
import com.galraLor.LNApp.R;
import com.galraLor.LNApp.standin.StandInServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shared by the sign-in tests: stand-in server, cleared preferences, Rx timers on a test clock. */
public abstract class SignInBase {
    protected final TestScheduler clock = new TestScheduler();
    protected StandInServer server;

    @Before
    public void startSignIn() {
        server = StandInServer.start();
        SPUtils.getInstance().clear();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    /** Runs the main looper until cond holds, giving other threads up to 10 s. */
    public static void await(BooleanSupplier cond) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            LockSupport.parkNanos(10_000_000);
        }
    }

    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Class name of the next activity the app started. */
    protected static String next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    /** Runs r with the app pointed at a closed port on 127.0.0.1. */
    protected static void serverDown(Runnable r) {
        String up = System.getProperty("lnapp.server");
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("lnapp.server", "http://127.0.0.1:" + s.getLocalPort() + "/");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        try {
            r.run();
        } finally {
            System.setProperty("lnapp.server", up);
        }
    }

    /** Clicks a view and waits for the error field then shows. */
    protected static String click(Activity a, int id, TextView field) {
        field.setError(null);
        a.findViewById(id).performClick();
        await(() -> field.getError() != null);
        return field.getError().toString();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Types the phone and asks for a code on a login screen until the reply is shown; returns the code the server texted. */
    protected String requestCode(Activity a, String phone) {
        type(a, R.id.account, phone);
        TextView button = a.findViewById(R.id.verifyCode);
        button.performClick();
        await(() -> !button.getText().toString().equals("发送中..."));
        return server.lastSms(phone);
    }

    /** Logs in by phone on a login screen (LoginActivity or WxBindActivity) until a token is stored. */
    protected void phoneLogin(Activity a, String phone) {
        type(a, R.id.smsCode, requestCode(a, phone));
        a.findViewById(R.id.doLogin).performClick();
        await(() -> App.getINSTANCE().isLogin());
    }
}
