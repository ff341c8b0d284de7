/*
 * Horizontal ProgressBar created by passing the horizontal style attribute; hide removes it from
 * layout with GONE.
 */
package com.galraLor.webviewlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/** Thin horizontal page-load progress bar. */
public class WebProgress extends ProgressBar {

    public WebProgress(Context context) {
        this(context, null);
    }

    public WebProgress(Context context, AttributeSet attrs) {
        // Both constructors end here, so the horizontal style always applies.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
