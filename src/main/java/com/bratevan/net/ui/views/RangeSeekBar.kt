/*
 * Keeps two selected values clamped against each other and against the attribute bounds. It maps
 * them to x positions for drawing and maps touch x back to values while a thumb is dragged.
 * onTouchEvent picks the nearer thumb on touch-down and then passes every move through the
 * property setters, so clamping and redraws happen in one place. onMeasure fixes the height to one
 * thumb plus two text lines, and the width follows the parent. With one thumb only
 * selectedMaxValue moves, and the active segment starts at rangeMin.
 */
package com.bratevan.net.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import arab.dating.app.ahlam.net.R
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * A bar with two thumbs (a range, e.g. ages 18-45) or one (a single value, e.g. a distance),
 * between rangeMin and rangeMax. The chosen values are drawn above the bar through the formatter.
 */
class RangeSeekBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val absoluteMin: Int
    private val absoluteMax: Int
    private val singleThumb: Boolean
    private var formatter: (Int) -> String = { it.toString() }
    private val density = resources.displayMetrics.density
    private val thumbRadius = 12 * density
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 4 * density; color = 0xFFBDBDBD.toInt() }
    private val activePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 4 * density; color = 0xFFD81B60.toInt() }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 14 * density; color = 0xFF212121.toInt() }
    private var dragging: Int = NONE

    /**
     * Runs before the property initialisers below, since Kotlin runs them in declaration order, so
     * their defaults see the attribute values. rangeMin must not exceed rangeMax, or the setters'
     * coerceIn throws.
     */
    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar)
        absoluteMin = array.getInt(R.styleable.RangeSeekBar_rangeMin, 0)
        absoluteMax = array.getInt(R.styleable.RangeSeekBar_rangeMax, 100)
        singleThumb = array.getBoolean(R.styleable.RangeSeekBar_rangeSingleThumb, false)
        array.recycle()
    }

    /** The lower end of the range (the single value's bar start with one thumb). */
    var selectedMinValue: Number = absoluteMin
        set(value) {
            // The minimum cannot pass the current maximum: with a range of 18-45, setting 50 gives
            // 45. To move to 50-60, set the maximum first.
            field = value.toInt().coerceIn(absoluteMin, selectedMaxValue.toInt())
            invalidate()
        }

    var selectedMaxValue: Number = absoluteMax
        set(value) {
            // With one thumb the maximum can take any value on the bar and ignores
            // selectedMinValue.
            field = value.toInt().coerceIn(if (singleThumb) absoluteMin else selectedMinValue.toInt(), absoluteMax)
            invalidate()
        }

    fun setFormatter(formatter: (Int) -> String) {
        this.formatter = formatter
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = (thumbRadius * 2 + textPaint.textSize * 2).roundToInt()
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    private fun xOf(value: Int): Float {
        // coerceAtLeast(1) avoids dividing by zero when rangeMin equals rangeMax. With a width of
        // 300px and a radius of 36px, the range 0..100 maps 0 to 36 and 100 to 264.
        val span = (absoluteMax - absoluteMin).coerceAtLeast(1)
        return thumbRadius + (width - 2 * thumbRadius) * (value - absoluteMin) / span
    }

    private fun valueAt(x: Float): Int {
        // Inverse of xOf, clamped to the ends of the bar and rounded. On the same 300px bar, x =
        // 150 gives (150 - 36) / 228 = 0.5, which is 50.
        val fraction = ((x - thumbRadius) / (width - 2 * thumbRadius).coerceAtLeast(1f)).coerceIn(0f, 1f)
        return absoluteMin + ((absoluteMax - absoluteMin) * fraction).roundToInt()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The bar sits one radius above the bottom edge; the text baseline is one text size below
        // the top.
        val y = height - thumbRadius
        val minX = if (singleThumb) xOf(absoluteMin) else xOf(selectedMinValue.toInt())
        val maxX = xOf(selectedMaxValue.toInt())
        canvas.drawLine(thumbRadius, y, width - thumbRadius, y, barPaint)
        canvas.drawLine(minX, y, maxX, y, activePaint)
        if (!singleThumb) canvas.drawCircle(minX, y, thumbRadius, activePaint)
        canvas.drawCircle(maxX, y, thumbRadius, activePaint)
        val text = if (singleThumb) formatter(selectedMaxValue.toInt())
        else formatter(selectedMinValue.toInt()) + " - " + formatter(selectedMaxValue.toInt())
        canvas.drawText(text, thumbRadius, textPaint.textSize, textPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val toMax = abs(event.x - xOf(selectedMaxValue.toInt()))
                val toMin = abs(event.x - xOf(selectedMinValue.toInt()))
                // A tie goes to the maximum thumb when the touch is at or right of it. So two
                // thumbs stacked at one x can still be pulled apart: dragging right moves the
                // maximum, and touching to the left moves the minimum.
                dragging = if (singleThumb || toMax < toMin || (toMax == toMin && event.x >= xOf(selectedMaxValue.toInt()))) MAX else MIN
                // Stops a scrolling parent from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                move(event.x)
            }
            MotionEvent.ACTION_MOVE -> move(event.x)
            // After the finger lifts, moves are ignored until the next touch-down picks a thumb.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = NONE
        }
        // Every event is consumed while enabled, so the view receives the rest of the gesture.
        return true
    }

    private fun move(x: Float) {
        when (dragging) {
            MIN -> selectedMinValue = valueAt(x)
            MAX -> selectedMaxValue = valueAt(x)
        }
    }

    private companion object {
        const val NONE = 0
        const val MIN = 1
        const val MAX = 2
    }
}
