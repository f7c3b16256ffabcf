// Stand-in for magicprogresswidget (com.liulishuo.magicprogresswidget), not served by the
// registry: only what this app calls. A ring: a faint full circle with an arc over the given
// fraction (0..1), starting at twelve o'clock and running clockwise.
package com.liulishuo.magicprogresswidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MagicProgressCircle extends View {

    private static final int FILL_COLOR = 0xFFFFFFFF;
    private static final int TRACK_COLOR = 0x55FFFFFF;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float strokeWidth;
    private float percent;

    public MagicProgressCircle(Context context) {
        this(context, null);
    }

    /**
     * Colours and the 4dp stroke width are fixed here, and no custom XML attributes are read. The
     * library instead takes its percent, colours and stroke width from its mpc_ attributes.
     */
    public MagicProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 4f * getResources().getDisplayMetrics().density;
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStrokeWidth(strokeWidth);
        fillPaint.setColor(FILL_COLOR);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(TRACK_COLOR);
    }

    /** Fraction of the ring drawn, clamped to 0..1. */
    public void setPercent(float percent) {
        float clamped = Float.isNaN(percent) ? 0f : Math.max(0f, Math.min(1f, percent));
        if (clamped != this.percent) {
            this.percent = clamped;
            invalidate();
        }
    }

    public float getPercent() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(width, height) - strokeWidth;
        if (diameter <= 0f) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        oval.set(cx - diameter / 2f, cy - diameter / 2f, cx + diameter / 2f, cy + diameter / 2f);
        canvas.drawOval(oval, trackPaint);
        if (percent > 0f) {
            canvas.drawArc(oval, -90f, 360f * percent, false, fillPaint);
        }
    }
}
