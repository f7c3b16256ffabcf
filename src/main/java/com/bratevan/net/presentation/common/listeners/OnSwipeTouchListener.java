/*
 * Feeds each touch on the view to a GestureDetector and turns the detector's callbacks into
 * overridable hooks. A single tap calls onClick, and a fling that is long and fast enough calls
 * one of the four swipe hooks. The hooks do nothing here, so callers subclass and override the
 * ones they need. Whatever the detector returns for an event, onTouch hands back to the view as
 * its consumed flag.
 */
package com.bratevan.net.presentation.common.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** Turns touches on a view into a tap or a swipe in one of four directions. */
public class OnSwipeTouchListener implements View.OnTouchListener {
    /**
     * Both thresholds are in raw pixels: the distance is compared with the finger's travel and the
     * velocity with the detector's pixels per second.
     */
    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_VELOCITY = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true makes onTouch return true for ACTION_DOWN; otherwise the view
                // would not deliver the rest of the gesture, and no tap or fling would be seen.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onClick();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Without the down event there is no start point to measure from, so the fling is
                // ignored.
                if (e1 == null) return false;
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // The dominant axis wins. A fling with dx -150 and dy 80 is horizontal, passes the
                // distance check, and calls onSwipeLeft if |velocityX| is at least 100. Equal
                // travel on both axes falls to the vertical branch.
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (Math.abs(dx) < SWIPE_DISTANCE || Math.abs(velocityX) < SWIPE_VELOCITY) return false;
                    if (dx > 0) onSwipeRight(); else onSwipeLeft();
                } else {
                    if (Math.abs(dy) < SWIPE_DISTANCE || Math.abs(velocityY) < SWIPE_VELOCITY) return false;
                    // Screen y grows downward, so a positive dy is a swipe toward the bottom.
                    if (dy > 0) onSwipeBottom(); else onSwipeTop();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onClick() {
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }
}
