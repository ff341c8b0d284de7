// Stand-in for SlideBack: a transparent strip on the decor view's left edge; a rightward drag from it calls onBackPressed().
package com.qincis.slideback;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlideBack {
    public static SlideBack create() {
        return new SlideBack();
    }

    public void attachToActivity(final Activity activity) {
        final float dp = activity.getResources().getDisplayMetrics().density;
        View edge = new View(activity);
        edge.setOnTouchListener(new View.OnTouchListener() {
            float downX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                } else if (event.getAction() == MotionEvent.ACTION_UP && event.getRawX() - downX > 100 * dp) {
                    activity.onBackPressed();
                }
                return true;
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(edge,
                new FrameLayout.LayoutParams((int) (20 * dp), ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
