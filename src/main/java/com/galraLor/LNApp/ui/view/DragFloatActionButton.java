/*
 * Floating action button that moves by translation while dragged; onTouchEvent decides for each
 * gesture whether it is a drag or a click.
 */
package com.galraLor.LNApp.ui.view;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 可拖动的悬浮按钮：拖动时跟随手指，轻点时仍是点击
 */
public class DragFloatActionButton extends FloatingActionButton {

    private float downX, downY;
    private boolean dragging;

    public DragFloatActionButton(Context context) {
        super(context);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // Each gesture starts as a possible click.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Once the finger passes the touch slop on either axis, the gesture stays a drag
                // until the next down; with a slop of 8, a 10 px move starts it.
                if (dragging || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    dragging = true;
                    setTranslationX(getTranslationX() + dx);
                    setTranslationY(getTranslationY() + dy);
                    // The reference point moves with each step, so dx and dy are deltas since the
                    // last move, not since the down.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Consuming the up without calling super keeps a drag from firing a click;
                    // setPressed clears the pressed look.
                    setPressed(false);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
