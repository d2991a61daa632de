package com.briberix.future.view.widget.autoscrollpagerview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that moves to the next page every few seconds, back to the first after the last. It
 * runs only while attached to a window with more than one page, and waits while a finger is down.
 */
public class AutoScrollViewPager extends ViewPager {
    /**
     * Milliseconds between page changes.
     */
    private static final long INTERVAL = 3000;

    private boolean touching;
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // If a tick still fires while a finger is down, the page stays where it is.
            if (!touching && adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                // Wraps round: with 3 pages, from index 2 the next is 3, which becomes 0.
                setCurrentItem(next >= adapter.getCount() ? 0 : next, true);
            }
            // The tick reschedules itself; scheduleNext ends the chain once detached, without an
            // adapter or with one page or fewer.
            scheduleNext();
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts (or restarts) the timer. */
    public void startAutoScroll() {
        scheduleNext();
    }

    public void stopAutoScroll() {
        removeCallbacks(advance);
    }

    private void scheduleNext() {
        // Clearing first keeps at most one tick pending, so repeated starts don't shorten the
        // interval.
        removeCallbacks(advance);
        PagerAdapter adapter = getAdapter();
        // Nothing is posted while detached, without an adapter or with a single page. A later
        // startAutoScroll or attach is needed to begin again.
        if (getWindowToken() != null && adapter != null && adapter.getCount() > 1) {
            postDelayed(advance, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super so no tick is left pending after detaching.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The masked action ignores the pointer index, so only the first finger down and the last
        // up or a cancel toggle the timer.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            stopAutoScroll();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }
}
