/*
 * Launches BeforeSplashActivity with cleared preferences and the server from SignInBase, and
 * checks where it routes. On first start it opens the intro; after that it opens login or home,
 * depending on whether the stored token passes the server's check. launch() waits for the activity
 * to finish, because that check completes asynchronously, and then reads the next started
 * activity.
 */
package com.galraLor.LNApp.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;
import com.galraLor.LNApp.home.HomeActivity;
import com.galraLor.LNApp.login.LoginActivity;
import com.galraLor.LNApp.login.SignInBase;
import com.galraLor.LNApp.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeforeSplashActivityTest extends SignInBase {

    @Test
    public void firstLaunchOpensTheIntro() {
        // With preferences cleared, IS_FIRST_START is unset, and the route is taken during setup
        // without waiting.
        BeforeSplashActivity before = Robolectric.buildActivity(BeforeSplashActivity.class).setup().get();
        assertEquals(SplashActivity.class.getName(), next());
        assertTrue(before.isFinishing());
    }

    @Test
    public void laterLaunchesCheckTheStoredToken() {
        // Once the first start is marked done, routing depends on the token; with none stored it
        // goes to login.
        SPUtils.getInstance().put(Constant.IS_FIRST_START, false);
        assertEquals(LoginActivity.class.getName(), launch());

        phoneLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000101");
        // Consumes the HomeActivity started by the login screen, so the next launch() reads the
        // route taken by BeforeSplashActivity itself.
        next();
        assertEquals(HomeActivity.class.getName(), launch());

        // A token the server rejects routes to login with the expired-session toast.
        SPUtils.getInstance().put(Constant.SP_TAG_TOKEN, "expired");
        assertEquals(LoginActivity.class.getName(), launch());
        assertEquals("登录已过期，请重新登录", toast());

        // With the server unreachable the check fails; this also routes to login, but with the
        // network toast.
        serverDown(() -> assertEquals(LoginActivity.class.getName(), launch()));
        assertEquals("网络异常", toast());
    }

    private static String launch() {
        BeforeSplashActivity before = Robolectric.buildActivity(BeforeSplashActivity.class).setup().get();
        await(before::isFinishing);
        return next();
    }
}
