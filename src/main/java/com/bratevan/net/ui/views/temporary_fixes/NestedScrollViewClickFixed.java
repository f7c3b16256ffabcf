package com.bratevan.net.ui.views.temporary_fixes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView whose children get the first tap after a fling: a touch down stops the fling
 * instead of being taken as the start of a scroll.
 */
public class NestedScrollViewClickFixed extends NestedScrollView {

    public NestedScrollViewClickFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stopNestedScroll();
            fling(0);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
