/*
 * A spinner view that draws a fixed center bitmap plus a pie-slice arc filled from the ring
 * bitmap, whose start and sweep angles are moved by a ValueAnimator. init decodes both bitmaps and
 * sizes the view and the arc bounds to the ring bitmap. Attaching to a window starts the
 * animation, and each update changes the angles and calls invalidate so onDraw repaints. Detaching
 * removes the update listeners, and the arc stays hidden until the first update sets arcVisible.
 */
package com.bratevan.net.ui.views;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import arab.dating.app.ahlam.net.R;

import org.androidannotations.annotations.EView;

@EView
public class Ring extends View {

    private final static String TAG = Ring.class.getSimpleName();

    private AnimatorSet animatorSet;
    //Бэкграунд кольца
    private Bitmap ringBitmap;
    //Центр кружка
    private Bitmap centerBitmap;
    private Paint paint;
    private boolean arcVisible;
    private RectF arcBounds;
    private float sweepAngle = 0f;
    private int startAngle = 0;
    private ValueAnimator animator;

    public Ring(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        Resources res = getResources();
        animatorSet = new AnimatorSet();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringBitmap = BitmapFactory.decodeResource(res, R.mipmap.ic_progress_ring);

        // Layout size is pinned to the ring bitmap, matching the size onMeasure asks for.
        this.setLayoutParams(new FrameLayout.LayoutParams(ringBitmap.getWidth(), ringBitmap.getHeight()));

        // Because the arc bounds match the bitmap size, each drawn wedge shows the ring bitmap
        // pixels under it.
        BitmapShader spinGradient = new BitmapShader(ringBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(spinGradient);

        arcBounds = new RectF(0, 0, ringBitmap.getWidth(), ringBitmap.getHeight());

        centerBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_progress_ring_center);
    }

    private void startSpinAnimation() {
        // A one-element array lets the anonymous listener switch from the grow phase to the shrink
        // phase; each new run starts with it false.
        final boolean[] flag = {false};

        // The arc grows until it passes 300 degrees, then shrinks; at 60 degrees the animation restarts
        animator = ValueAnimator.ofInt(0, 460);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // The previous animated value is kept so each frame applies only its delta of the
            // linear 0 to 460 sweep over 3000 ms.
            int lastValue = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (sweepAngle > 300)
                    flag[0] = true;
                if (flag[0] == false) {
                    // While growing, the sweep gains the delta plus 3 and the start only the
                    // delta, so the leading edge outruns the trailing edge: a delta of 5 gives
                    // sweep +8 and start +5.
                    sweepAngle += ((int) animation.getAnimatedValue() - lastValue);
                    sweepAngle += 3;
                    startAngle += ((int) animation.getAnimatedValue() - lastValue);
                } else {
                    // Once shrunk to 60 or less, this animator's listeners are dropped and a fresh
                    // run starts, keeping the current angles.
                    if (sweepAngle <= 60) {
                        animator.removeAllUpdateListeners();
                        startSpinAnimation();
                    } else {
                        // While shrinking, the sweep loses the delta plus 2 and the start gains
                        // the delta plus 4, so the trailing edge catches up: a delta of 5 gives
                        // sweep -7 and start +9.
                        sweepAngle -= ((int) animation.getAnimatedValue() - lastValue);
                        sweepAngle -= 2;
                        startAngle += ((int) animation.getAnimatedValue() - lastValue);
                        startAngle += 4;
                    }
                }
                // A single subtraction keeps the start angle wrapped near one turn.
                if (startAngle > 360)
                    startAngle -= 360;
                lastValue = (int) animation.getAnimatedValue();
                arcVisible = true;
                invalidate();
            }
        });
        animator.setDuration(3000);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();

    }

    @Override
    protected void drawableStateChanged() {
        Log.e(TAG, "drawableStateChanged");
        super.drawableStateChanged();
    }

    void startAnimation() {
        startSpinAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing listeners stops further angle changes and invalidations after the view leaves
        // the window.
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animatorSet.end();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.drawBitmap(centerBitmap, 0, 0, null);
        if (arcVisible) {
            // With useCenter true the arc is drawn as a wedge, with angles in degrees clockwise
            // from the positive x-axis.
            canvas.drawArc(arcBounds, startAngle, sweepAngle, true, paint);
        }

    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = ringBitmap.getWidth();
        int height = ringBitmap.getHeight();

        // The bitmap size is used unless the parent's measure spec is exact or smaller.
        int measuredWidth = resolveSizeAndState(width, widthMeasureSpec, 0);
        int measuredHeight = resolveSizeAndState(height, heightMeasureSpec, 0);


        setMeasuredDimension(measuredWidth, measuredHeight);

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

}
