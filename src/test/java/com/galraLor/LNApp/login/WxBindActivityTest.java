/*
 * Checks that the phone login shared with LoginActivity also works from WxBindActivity. phoneLogin
 * from SignInBase types the number and the texted code, then waits until the app is logged in.
 * After that the phone must be in preferences and HomeActivity must be the next started activity.
 */
package com.galraLor.LNApp.login;

import static org.junit.Assert.assertEquals;

import com.blankj.utilcode.util.SPUtils;
import com.galraLor.LNApp.home.HomeActivity;
import com.galraLor.LNApp.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WxBindActivityTest extends SignInBase {

    @Test
    public void phoneLoginStoresTheTokenAndOpensHome() {
        phoneLogin(Robolectric.buildActivity(WxBindActivity.class).setup().get(), "13800000401");
        assertEquals("13800000401", SPUtils.getInstance().getString(Constant.SP_TAG_PHONE));
        assertEquals(HomeActivity.class.getName(), next());
    }
}
