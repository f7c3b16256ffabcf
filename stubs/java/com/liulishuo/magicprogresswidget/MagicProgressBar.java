// Stand-in for magicprogresswidget (com.liulishuo.magicprogresswidget), not served by the
// registry: only what this app calls. A horizontal bar: a rounded track with a rounded fill
// covering the given fraction (0..1) of the width.
package com.liulishuo.magicprogresswidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MagicProgressBar extends View {

    private static final int DEFAULT_FILL_COLOR = 0xFF4CAF50;
    private static final int DEFAULT_TRACK_COLOR = 0x33000000;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float percent;

    public MagicProgressBar(Context context) {
        this(context, null);
    }

    /**
     * This constructor reads no custom XML attributes: the fill and track colours always start
     * from the fixed defaults, and the starting percent is always 0. The library instead reads its
     * mpb_ attributes (fill colour, background colour, percent) from the layout.
     */
    public MagicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(DEFAULT_FILL_COLOR);
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setColor(DEFAULT_TRACK_COLOR);
    }

    /** Fraction filled, clamped to 0..1. */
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

    public void setFillColor(int fillColor) {
        if (fillPaint.getColor() != fillColor) {
            fillPaint.setColor(fillColor);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        float radius = (bottom - top) / 2f;
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        if (percent > 0f && Color.alpha(fillPaint.getColor()) != 0) {
            rect.set(left, top, left + (right - left) * percent, bottom);
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
        }
    }
}
