/*
 * Drives the intro SplashActivity: moves its pager to the third slide, taps that slide, and checks
 * that the intro finishes and marks the first start done. Without a token the tap routes to
 * LoginActivity; with a stored token it routes to HomeActivity.
 */
package com.galraLor.LNApp.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
public class SplashActivityTest extends SignInBase {

    @Test
    public void tapOnTheThirdSlideEndsTheIntro() {
        assertEquals(LoginActivity.class.getName(), tapThirdSlide());
        // getBoolean defaults to true here, so false proves the tap wrote the flag.
        assertFalse(SPUtils.getInstance().getBoolean(Constant.IS_FIRST_START, true));
        // The token is only stored in preferences, not obtained by logging in.
        SPUtils.getInstance().put(Constant.SP_TAG_TOKEN, "token");
        assertEquals(HomeActivity.class.getName(), tapThirdSlide());
    }

    private static String tapThirdSlide() {
        SplashActivity intro = Robolectric.buildActivity(SplashActivity.class).setup().get();
        intro.getPager().setCurrentItem(2);
        // Idling lets the pager apply the page change before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        intro.getSlides().get(2).getView().performClick();
        assertTrue(intro.isFinishing());
        return next();
    }
}
