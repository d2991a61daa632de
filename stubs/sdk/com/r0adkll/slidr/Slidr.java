// Stand-in for com.r0adkll.slidr.Slidr (Slidr, swipe-to-close activities; no registry serves it).
package com.r0adkll.slidr;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.r0adkll.slidr.model.SlidrInterface;

/**
 * Wraps the activity's window content in a panel that follows a drag starting at the left edge and
 * finishes the activity when the drag is let go past a third of the width; a shorter drag puts the
 * content back. While locked the panel does not react.
 */
public final class Slidr {

    private Slidr() {
    }

    /**
     * The two colours are the status bar colours the real library fades between while sliding;
     * this stand-in leaves the status bar alone.
     */
    public static SlidrInterface attach(Activity activity, int statusBarColor1, int statusBarColor2) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        SliderPanel panel = new SliderPanel(activity);
        View oldScreen = decorView.getChildAt(0);
        if (oldScreen != null) {
            decorView.removeViewAt(0);
            panel.addView(oldScreen);
        }
        decorView.addView(panel, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return panel;
    }

    static class SliderPanel extends FrameLayout implements SlidrInterface {
        private final Activity activity;
        private final int touchSlop;
        private final float edgeSize;
        private boolean locked;
        private boolean tracking;
        private boolean dragging;
        private float downX;
        private float downY;

        SliderPanel(Activity activity) {
            super(activity);
            this.activity = activity;
            touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
            edgeSize = 24 * activity.getResources().getDisplayMetrics().density;
        }

        @Override
        public void lock() {
            locked = true;
            reset();
        }

        @Override
        public void unlock() {
            locked = false;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (locked) {
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    tracking = downX <= edgeSize;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (tracking) {
                        float dx = ev.getX() - downX;
                        float dy = ev.getY() - downY;
                        if (dx > touchSlop && dx > Math.abs(dy)) {
                            dragging = true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    tracking = false;
                    break;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (locked || !tracking) {
                return false;
            }
            View content = getChildAt(0);
            float dx = Math.max(0, ev.getX() - downX);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (dx > touchSlop) {
                        dragging = true;
                    }
                    if (dragging && content != null) {
                        content.setTranslationX(dx);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (dragging && dx > getWidth() / 3f) {
                        tracking = false;
                        dragging = false;
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    } else {
                        reset();
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    reset();
                    return true;
            }
            return true;
        }

        private void reset() {
            tracking = false;
            dragging = false;
            View content = getChildAt(0);
            if (content != null) {
                content.setTranslationX(0);
            }
        }
    }
}
