/*
 * Draws a filled heart bitmap over an outline heart and, while running, pulses the filled heart's
 * opacity up and down. A TimeAnimator calls onTimeUpdate once per frame; that step moves alpha,
 * applies it to heartPaint and calls invalidateSelf so draw repaints both bitmaps. start and stop
 * flip the running flag and start or cancel the animator, and both return early when called twice
 * in a row.
 */
package com.bratevan.net.ui.drawables;

import android.animation.TimeAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import arab.dating.app.ahlam.net.R;

public class PulseHeartDrawable extends Drawable implements Animatable, TimeAnimator.TimeListener {

    /**
     * Both bitmaps are decoded once in the constructor and drawn at the top-left corner; the
     * outline's size is reported as the intrinsic size.
     */
    private final Bitmap outlineBitmap;
    private final Bitmap heartBitmap;
    private final Paint outlinePaint = new Paint();
    private final Paint heartPaint = new Paint();
    private TimeAnimator animator;
    /**
     * Current opacity of the filled heart, kept between 100 and 255 by onTimeUpdate.
     */
    private  int alpha;
    private boolean running;
    /**
     * Direction of the pulse: true while alpha climbs toward 255.
     */
    private boolean increasing;

    public PulseHeartDrawable(Context context) {
        animator = new TimeAnimator();

        outlineBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_black_heart_outline);
        heartBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_heart);
        alpha = 100;
        increasing = true;

        animator.setTimeListener(this);
    }

    private void drawHearts(Canvas canvas) {
        canvas.drawBitmap(outlineBitmap, 0, 0, outlinePaint);
        // Drawn second so the filled heart sits on top of the outline; only heartPaint's alpha
        // changes, so the outline keeps the paint's default full opacity.
        canvas.drawBitmap(heartBitmap, 0, 0, heartPaint);
    }

    @Override
    public void draw(final Canvas canvas) {
        drawHearts(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public int getIntrinsicWidth() {
        return outlineBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return outlineBitmap.getHeight();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void onTimeUpdate(TimeAnimator timeAnimator, long totalTime, long deltaTime) {

        // Alpha moves by 2 per frame whatever deltaTime is, so the pulse speed follows the frame
        // rate: from 100 it reaches 254, then 256 is clamped to 255 and the direction flips on the
        // 78th frame.
        if(increasing) {
            alpha+=2;

            if(alpha >= 255) {
                increasing = false;
                alpha = 255;
            }

        } else {
            alpha-=2;
            // Going down from 255 gives odd values 253, 251 and so on to 101, then 99 is clamped
            // to 100 and the climb starts again.
            if(alpha <= 100) {
                increasing = true;
                alpha = 100;
            }
        }

        heartPaint.setAlpha(alpha);

        invalidateSelf();
    }

    @Override
    public void start() {
        // The running flag keeps an already started animator from being started again; stop uses
        // it the same way to skip cancelling when nothing runs.
        if (isRunning()) {
            return;
        }
        running = true;
        animator.start();
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (!isRunning()) {
            return;
        }
        running = false;
        animator.cancel();
        invalidateSelf();
    }


}
