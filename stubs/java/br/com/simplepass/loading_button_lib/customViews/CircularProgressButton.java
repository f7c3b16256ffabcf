// Stand-in for loading-button-android (br.com.simplepass.loading_button_lib), not served by the
// registry: only what this app calls. startAnimation() hides the label and spins an arc in the
// middle of the button; revertAnimation() stops it and brings the label back; dispose() stops
// the spinner for good (e.g. when the screen goes away).
package br.com.simplepass.loading_button_lib.customViews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatButton;

public class CircularProgressButton extends AppCompatButton {

    private static final long TURN_MILLIS = 1000L;

    private final Paint spinnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF spinnerOval = new RectF();
    private ValueAnimator spinner;
    private boolean loading;
    private CharSequence savedText;
    private boolean savedClickable;

    public CircularProgressButton(Context context) {
        super(context);
        initSpinnerPaint();
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSpinnerPaint();
    }

    private void initSpinnerPaint() {
        spinnerPaint.setStyle(Paint.Style.STROKE);
        spinnerPaint.setStrokeCap(Paint.Cap.ROUND);
        spinnerPaint.setStrokeWidth(3f * getResources().getDisplayMetrics().density);
    }

    /** Shows the loading state: no label, not clickable, a spinning arc. */
    public void startAnimation() {
        if (loading) {
            return;
        }
        loading = true;
        savedText = getText();
        savedClickable = isClickable();
        setText("");
        setClickable(false);
        startSpinner();
    }

    /** Leaves the loading state and restores the label and clickability. */
    public void revertAnimation() {
        if (!loading) {
            return;
        }
        stopSpinner();
        loading = false;
        setText(savedText);
        setClickable(savedClickable);
        savedText = null;
    }

    /** Releases the running animation; the button is not used afterwards. */
    public void dispose() {
        stopSpinner();
    }

    private void startSpinner() {
        if (spinner != null) {
            return;
        }
        spinner = ValueAnimator.ofFloat(0f, 360f);
        spinner.setDuration(TURN_MILLIS);
        spinner.setInterpolator(new LinearInterpolator());
        spinner.setRepeatCount(ValueAnimator.INFINITE);
        spinner.addUpdateListener(animation -> invalidate());
        spinner.start();
    }

    private void stopSpinner() {
        if (spinner != null) {
            spinner.cancel();
            spinner = null;
        }
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loading) {
            startSpinner(); // stopped when the button was detached
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopSpinner();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!loading) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(width, height) - spinnerPaint.getStrokeWidth();
        if (diameter <= 0f) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        spinnerOval.set(cx - diameter / 2f, cy - diameter / 2f, cx + diameter / 2f, cy + diameter / 2f);
        float angle = spinner != null ? (Float) spinner.getAnimatedValue() : 0f;
        spinnerPaint.setColor(getCurrentTextColor());
        canvas.drawArc(spinnerOval, angle - 90f, 270f, false, spinnerPaint);
    }
}
