/*
 * Replaces a range of text with a chip. getSize reports the text width plus the horizontal padding
 * on both sides; draw fills a rounded rectangle of that width in the background colour, then draws
 * the text inset by the padding in the text colour. Both colours are resolved from their resource
 * ids once, in the constructor.
 */
package com.bratevan.net.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.core.content.ContextCompat;

/**
 * Draws its text as a chip: on a rounded background, with padding, in its own colour.
 */
public class RoundedBackgroundSpan extends ReplacementSpan {

    private final float cornerRadius;
    private final int horizontalPadding;
    private final int verticalPadding;
    private final int textColor;
    private final int backgroundColor;

    public RoundedBackgroundSpan(Context context, float cornerRadius, int horizontalPadding, int verticalPadding,
                                 int textColorRes, int backgroundColorRes) {
        this.cornerRadius = cornerRadius;
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
        this.textColor = ContextCompat.getColor(context, textColorRes);
        this.backgroundColor = ContextCompat.getColor(context, backgroundColorRes);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Example: text measuring 40.4 px with padding 8 reports 40 + 16 = 56. fm is left
        // unchanged, so the line does not grow for the vertical padding.
        return Math.round(paint.measureText(text, start, end)) + 2 * horizontalPadding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float width = paint.measureText(text, start, end) + 2 * horizontalPadding;
        // The vertical padding extends the rectangle above the line's top and below its bottom,
        // without changing the line's size.
        RectF rect = new RectF(x, top - verticalPadding, x + width, bottom + verticalPadding);
        // The paint is shared with the rest of the text, so its colour is saved here and restored
        // after drawing.
        int color = paint.getColor();
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + horizontalPadding, y, paint);
        paint.setColor(color);
    }
}
