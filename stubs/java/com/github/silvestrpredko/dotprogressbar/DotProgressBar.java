// Stand-in for dot-progress-bar (com.github.silvestrpredko.dotprogressbar), not served by the
// registry: only what this app calls. A row of dots in the start colour; while the view is shown
// one dot at a time swells and turns to the end colour, moving left to right in a loop.
package com.github.silvestrpredko.dotprogressbar;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class DotProgressBar extends View {

    private static final int DEFAULT_DOT_AMOUNT = 5;
    private static final int DEFAULT_START_COLOR = 0xFF9E9E9E;
    private static final int DEFAULT_END_COLOR = 0xFF424242;
    /** Time each dot stays the active one. */
    private static final long STEP_MILLIS = 300L;

    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private Paint paint;
    private int dotAmount;
    private int startColor;
    private int endColor;
    private ValueAnimator animator;
    private boolean initialized;

    public DotProgressBar(Context context) {
        this(context, null);
    }

    /**
     * This stub ignores any dot amount or colours set in the layout and keeps the defaults until
     * the setters are called, unlike the library's view, which reads its dot amount and colours
     * from layout attributes.
     */
    public DotProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        dotAmount = DEFAULT_DOT_AMOUNT;
        startColor = DEFAULT_START_COLOR;
        endColor = DEFAULT_END_COLOR;
        initialized = true;
    }

    public void setDotAmount(int amount) {
        int newAmount = Math.max(0, amount);
        if (newAmount != dotAmount) {
            dotAmount = newAmount;
            // the loop length depends on the number of dots
            stopAnimation();
            updateAnimation();
            invalidate();
        }
    }

    public void setStartColor(int color) {
        startColor = color;
        invalidate();
    }

    public void setEndColor(int color) {
        endColor = color;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateAnimation();
    }

    /** Runs the loop only while the view can be seen. */
    private void updateAnimation() {
        if (!initialized) {
            return; // called back from the View constructor
        }
        boolean shouldRun = dotAmount > 0 && isAttachedToWindow() && isShown()
                && getWindowVisibility() == VISIBLE;
        if (shouldRun && animator == null) {
            animator = ValueAnimator.ofFloat(0f, dotAmount);
            animator.setDuration(STEP_MILLIS * dotAmount);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.addUpdateListener(animation -> invalidate());
            animator.start();
        } else if (!shouldRun) {
            stopAnimation();
        }
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dotAmount <= 0) {
            return;
        }
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (contentWidth <= 0f || contentHeight <= 0f) {
            return;
        }
        float slot = contentWidth / dotAmount;
        // leaves room for the active dot to grow by half
        float baseRadius = Math.min(slot, contentHeight) / 3f;
        float cy = getPaddingTop() + contentHeight / 2f;

        int activeDot = -1;
        float pulse = 0f;
        if (animator != null) {
            float value = (Float) animator.getAnimatedValue();
            activeDot = Math.min(dotAmount - 1, (int) value);
            pulse = (float) Math.sin(Math.PI * (value - (int) value));
        }

        for (int i = 0; i < dotAmount; i++) {
            float cx = getPaddingLeft() + slot * i + slot / 2f;
            float radius = baseRadius;
            int color = startColor;
            if (i == activeDot) {
                radius = baseRadius * (1f + 0.5f * pulse);
                color = (Integer) argbEvaluator.evaluate(pulse, startColor, endColor);
            }
            paint.setColor(color);
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
