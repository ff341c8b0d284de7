/*
 * Drives LoginActivity against the StandInServer that SignInBase starts before each test. One test
 * checks the code-request button: its refusal with an empty phone, its network failure, and its
 * 60-second countdown. The countdown runs on the TestScheduler clock that SignInBase installs as
 * the Rx computation scheduler, so tick advances that clock and then drains the main looper. The
 * other test walks through each refusal of the login button and then does a real phone login.
 */
package com.galraLor.LNApp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.galraLor.LNApp.R;
import com.galraLor.LNApp.home.HomeActivity;
import com.galraLor.LNApp.util.Constant;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends SignInBase {
    /**
     * Recreated before every test by open(); account is the phone field, whose error text click()
     * reads.
     */
    private LoginActivity login;
    private TextView account;

    @Before
    public void open() {
        // setup() takes the activity through its start-up callbacks, so the view tree exists
        // before findViewById.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        account = login.findViewById(R.id.account);
    }

    @Test
    public void codeRequestStartsASixtySecondCountdown() {
        Button button = login.findViewById(R.id.verifyCode);
        // With the phone field empty, the click sets an error on that field. The button keeps its
        // first label, which differs from the label restored once a countdown ends.
        assertEquals("手机号不能为空", click(login, R.id.verifyCode, account));
        assertEquals("重新发送", button.getText().toString());

        // serverDown points the app at a closed local port, so the request fails. await keeps
        // draining the looper until that failure's toast exists.
        serverDown(() -> {
            button.performClick();
            await(() -> toast() != null);
        });
        assertTrue(toast(), toast().startsWith("网络异常："));

        // requestCode waits until the sending label is gone, so the button already shows the start
        // of the countdown.
        requestCode(login, "13800000301");
        assertFalse(button.isEnabled());
        assertEquals("60s", button.getText().toString());
        // Worked count: 60s at the start, "30" after 30 simulated seconds (with no s suffix), and
        // the idle label after 60.
        tick(30);
        assertEquals("30", button.getText().toString());
        assertFalse(button.isEnabled());
        tick(30);
        assertEquals("发送验证码", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void loginShowsEachRefusalThenStoresTheToken() {
        String phone = "13800000302";
        // With both fields empty the refusal is a toast, not a field error.
        login.findViewById(R.id.doLogin).performClick();
        assertEquals("请输入账号或者密码", toast());

        type(login, R.id.account, phone);
        type(login, R.id.smsCode, "000000");
        // A code is typed, but none was requested for this phone, so the account field gets the
        // error.
        assertEquals("请先获取验证码", click(login, R.id.doLogin, account));
        // Here the unreachable server produces a network-error message on the account field, not a
        // toast.
        serverDown(() -> assertTrue(click(login, R.id.doLogin, account).startsWith("网络错误：")));
        // The leading "x" makes the typed code differ from the one the server texted, so the
        // wrong-code refusal lands on the smsCode field.
        type(login, R.id.smsCode, "x" + requestCode(login, "13800000303"));
        assertEquals("验证码错误", click(login, R.id.doLogin, login.findViewById(R.id.smsCode)));

        // phoneLogin retypes phone, requests a real code and waits until App reports a login. Only
        // then are the stored phone, the next activity and finishing checked.
        phoneLogin(login, phone);
        assertEquals(phone, SPUtils.getInstance().getString(Constant.SP_TAG_PHONE));
        assertEquals(HomeActivity.class.getName(), next());
        assertTrue(login.isFinishing());
    }

    /**
     * Advancing the TestScheduler emits the Rx ticks due in that span. idle then runs what they
     * posted to the main thread, so the label shows the new count.
     */
    private void tick(long seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
