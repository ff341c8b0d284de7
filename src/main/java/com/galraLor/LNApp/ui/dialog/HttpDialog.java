/*
 * Shows a consent dialog about the user agreement and privacy policy. The message text holds two
 * tappable titles that open their web pages in SimpleWebActivity. The agree view stores
 * IS_READ_HTTP as true in the default SPUtils preferences and closes the dialog. The other view
 * only closes it, so the flag stays unset.
 */
package com.galraLor.LNApp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.galraLor.LNApp.R;
import com.galraLor.LNApp.ui.web.SimpleWebActivity;
import com.galraLor.LNApp.util.Constant;

public class HttpDialog extends Dialog {


    public HttpDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.ThemeOverlay_MaterialComponents_Dialog);
        initView(context);
    }

    /**
     * Each view is looked up and null-checked, so a layout without one of these ids just skips
     * that wiring.
     */
    private void initView(Context context) {
        setContentView(R.layout.dialog_http_read);

        if (findViewById(R.id.textView4) != null) {
            findViewById(R.id.textView4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is written before dismiss, so it is already saved when the dialog's
                    // dismiss handling runs.
                    SPUtils.getInstance().put(Constant.IS_READ_HTTP, true);
                    dismiss();
                }
            });
        }


        TextView tv =findViewById(R.id.textView3);
        if (tv != null) {
            // Without LinkMovementMethod the ClickableSpans would be drawn but taps on them would
            // not reach onClick.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            // SpanUtils applies setClickSpan to the segment appended just before it, so only the
            // two bracketed titles are clickable.
            tv.setText(new SpanUtils()
                    .append("尊敬的用户，感谢您信任并使用联农APP平台服务！")
                    .append("我们依据相关法律制定了")
                    .append("《用户协议》").setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            // The context captured from initView starts the web page, not the
                            // dialog itself.
                            SimpleWebActivity.start(context, "https://api.app.example/static/userAgrren.html");
                        }
                    })
                    .append("和")
                    .append("《隐私政策》").setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            SimpleWebActivity.start(context, "https://api.app.example/static/privacy.html");
                        }
                    })
                    .append("，请您在点击同意之前仔细阅读并充分理解相关条款，方便您了解自己 的权利，感谢配合！").create());
        }

        if (findViewById(R.id.textView5) != null) {
            findViewById(R.id.textView5).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing here leaves IS_READ_HTTP untouched.
                    dismiss();
                }
            });
        }
    }
}
