/*
 * Checks the HttpDialog that LoginActivity shows. Disagreeing closes it without recording consent,
 * so it comes back on the next login. Agreeing stores IS_READ_HTTP, and after that no new dialog
 * appears. It also taps each ClickableSpan in the dialog text and in the login page's link text.
 * Each tap must open a SimpleWebActivity that loads the agreement or privacy page on the expected
 * host. SignInBase clears preferences before each test, so each one starts without consent.
 */
package com.galraLor.LNApp.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.galraLor.LNApp.R;
import com.galraLor.LNApp.login.LoginActivity;
import com.galraLor.LNApp.login.SignInBase;
import com.galraLor.LNApp.ui.web.SimpleWebActivity;
import com.galraLor.LNApp.util.Constant;
import com.galraLor.webviewlib.X5WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HttpDialogTest extends SignInBase {
    /**
     * The login screen last opened by openLogin; its own link text is tested through this field.
     */
    private LoginActivity login;

    @Test
    public void showsOnLoginUntilAgreed() {
        Dialog dialog = openLogin();
        // textView5 closes the dialog without consent, and textView4 closes it with consent.
        dialog.findViewById(R.id.textView5).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(SPUtils.getInstance().getBoolean(Constant.IS_READ_HTTP));

        dialog = openLogin();
        dialog.findViewById(R.id.textView4).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SPUtils.getInstance().getBoolean(Constant.IS_READ_HTTP));
        // After consent a new login screen shows no dialog, so the latest dialog is still the one
        // just closed.
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void linksOpenTheirAddressInSimpleWebActivity() {
        // The dialog links and the page links point to different hosts. Each gives the two pages
        // in the order getSpans returns the spans.
        assertEquals(pages("https://api.app.example"), openLinks(openLogin().findViewById(R.id.textView3)));
        assertEquals(pages("https://api.app-host.example"), openLinks(login.findViewById(R.id.http)));
    }

    private Dialog openLogin() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must already be showing once setup returns.
        assertTrue(dialog instanceof HttpDialog && dialog.isShowing());
        return dialog;
    }

    private static List<String> pages(String host) {
        return Arrays.asList(host + "/static/userAgrren.html", host + "/static/privacy.html");
    }

    /** Taps each link of the text; returns the address each opened SimpleWebActivity shows. */
    private static List<String> openLinks(TextView text) {
        Spanned spanned = (Spanned) text.getText();
        List<String> shown = new ArrayList<>();
        for (ClickableSpan link : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            link.onClick(text);
            // The started intent is replayed into a real SimpleWebActivity, so its extras decide
            // what it loads.
            SimpleWebActivity web = Robolectric.buildActivity(SimpleWebActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            // The web view is the first child of the content view. Its getView gives the Android
            // WebView whose shadow records the last URL loaded.
            X5WebView view = (X5WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
            shown.add(shadowOf((WebView) view.getView()).getLastLoadedUrl());
        }
        return shown;
    }
}
