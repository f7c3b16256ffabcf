package com.bratevan.net.presentation.main.drawables;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import arab.dating.app.ahlam.net.R;

// Drawable for the bottom bar icons that draws the icon together with a counter badge
public class BottomBarIconWithBadgeDrawable extends Drawable {
    private Paint badgePaint; // Badge background paint
    private Paint outlinePaint; // Outline paint, configured but not used in drawing
    private Paint textPaint; // Counter text paint
    private Paint iconPaint = new Paint(); // Icon paint
    private Rect textBounds = new Rect(); // Reused bounds of the counter text
    private boolean showBadge; // Whether the counter is positive
    private int iconResId; // Icon resource id
    private String badgeText = ""; // Counter text
    private Context context;

    // Tint applied to the icon
    private ColorStateList tintList;

    /**
     * @param context context used to load resources
     * @param iconResId resource id of the icon bitmap
     */
    public BottomBarIconWithBadgeDrawable(Context context, int iconResId) {
        this.context = context;
        this.iconResId = iconResId;

        float textSize = context.getResources().getDimension(R.dimen.bottom_navigation_badge_text_size);

        setFilterBitmap(true);

        // Badge background paint
        badgePaint = new Paint();
        badgePaint.setColor(ContextCompat.getColor(context, R.color.colorBadgeCounter));
        badgePaint.setAntiAlias(true);
        badgePaint.setStyle(Paint.Style.FILL);

        // Outline paint
        outlinePaint = new Paint();
        outlinePaint.setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.black));
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.FILL);

        // Text paint settings
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        iconPaint.setAntiAlias(true);
    }

    /**
     * Converts a drawable to a bitmap.
     * @param drawable the drawable to convert
     * @param width width in pixels, used when the drawable is not a BitmapDrawable
     * @param height height in pixels, used when the drawable is not a BitmapDrawable
     */
    public static Bitmap toBitmap(Drawable drawable, int width, int height) {
        // A BitmapDrawable returns its own bitmap, and width and height are ignored. Any other
        // drawable is rendered at width by height, which must both be positive for createBitmap.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap mutableBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBitmap);

        drawable.setBounds(0,0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return mutableBitmap;
    }

    private void updateColorFilter(int[] state) {
        // Without a tint list the paint keeps whatever filter setColorFilter set. SRC_IN keeps the
        // icon's alpha and replaces its colour with the tint for the current state.
        if (tintList != null) {
            int color = tintList.getColorForState(state, tintList.getDefaultColor());
            iconPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
    }

    // Converts dp to pixels using the display density
    public float dpToPx(int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float px = dp * (displayMetrics.density);
        return px;
    }

    // Sets the counter value (capped at 999) and redraws
    public void setBadgeCount(int count) {
        // Counts above 999 show as "999". Zero or negative counts leave showBadge false, but the
        // text still holds the number, e.g. "-3".
        if (count > 999) count = 999;
        String quantityString = String.valueOf(count);

        badgeText = quantityString;
        showBadge = count > 0;
        invalidateSelf();
    }

    // Draws the icon and, for a positive counter, the badge with its text
    @Override
    public void draw(Canvas canvas) {

        // Offscreen bitmap the icon and the badge are drawn into
        Bitmap bitMap = Bitmap.createBitmap(getBounds().width(), getBounds().height(),
                Bitmap.Config.ARGB_8888);
        // Canvas for drawing into the bitmap
        Canvas masterCanvas = new Canvas(bitMap);

        float oneDp = dpToPx(1);

        Resources resources = context.getResources();

        // Measure the counter text
        textPaint.getTextBounds(badgeText, 0, badgeText.length(),textBounds);

        float textHeight = textBounds.bottom - textBounds.top;
        float textWidth = textBounds.right - textBounds.left;
        // Badge sizes grow with the width of the text
        int badgeWidth = (int) (textWidth + dpToPx(12));
        int badgeHeight = (int) dpToPx(21);
        int outlineWidth = (int) (textWidth + dpToPx(8));
        int outlineHeight = (int) dpToPx(16);
        // Minimum badge sizes
        if (badgeWidth < dpToPx(24)) badgeWidth = (int) dpToPx(24);
        if (outlineWidth < dpToPx(16)) outlineWidth = (int) dpToPx(16);

        // Parity check that leaves the width unchanged
        if (outlineWidth % 2 == 0 && textWidth % 2 > 0) {
        }

        // Icon bitmap and the two badge bitmaps (cut-out mask and coloured background)
        Bitmap badgeBitmap = BitmapFactory.decodeResource(resources, iconResId).copy(Bitmap.Config.ARGB_8888, true);
        // The bitmap named outline is sized by badgeWidth and badgeHeight, and the colour bitmap
        // by the outline sizes. These sizes apply only when the drawable is not a BitmapDrawable.
        Bitmap outlineBitmap = toBitmap((ContextCompat.getDrawable(context, R.drawable.badge_counter_drawable)), badgeWidth, badgeHeight);
        Bitmap badgeColorBitmap = toBitmap((ContextCompat.getDrawable(context, R.drawable.badge_counter_drawable)), outlineWidth, outlineHeight);

        // Mask paint that cuts the badge outline out of the icon
        Paint outlineMark = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_OUT erases the destination wherever the mask is opaque, cutting a hole in the icon.
        outlineMark.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // Icon size is 26 dp
        int bounds = (int) dpToPx(26);
        // Center the icon inside the drawable bounds
        float iconX = getBounds().width() / 2 - bounds / 2;
        float iconY = getBounds().height() / 2 - bounds / 2;
        Rect iconDrawBounds = new Rect((int) iconX, (int) iconY, (int) (iconX + bounds), (int) (iconY + bounds));
        // Draw the icon into the offscreen bitmap
        masterCanvas.drawBitmap(badgeBitmap, null, iconDrawBounds, iconPaint);

        // Draw the badge when the counter is at least 1
        if (badgeText != null && !badgeText.isEmpty() && Integer.parseInt(badgeText) >= 1) {
            int bcWidth = masterCanvas.getWidth();
            int bcHeight = masterCanvas.getHeight();

            float centerY = bcHeight / 2.0F;

            float badgeTopPos = centerY + (2 * oneDp);
            // badgeBottomPos is used as the top edge (y 0) and badgeTopPos as the bottom edge, so
            // the text centre works out to badgeTopPos / 2.
            float badgeBottomPos = 0;
            // Horizontal badge position depends on the layout direction
            float badgeLeftPos;
            float badgeRightPos;

            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                // Right-to-left: badge starts at the left edge of the icon
                badgeLeftPos = iconX;
                badgeRightPos = (iconX + outlineWidth);
            } else {
                // Left-to-right: badge ends at the right edge of the icon
                badgeRightPos = (iconX + bounds);
                badgeLeftPos = badgeRightPos - outlineWidth;
            }

            // Vertical center of the badge, used to place the text
            float badgeVCenter = badgeTopPos - (badgeTopPos - badgeBottomPos) / 2;
            // Baseline is the vertical centre plus half the measured text height, minus 1 px.
            int badgeTextY = (int) (badgeVCenter + (textHeight / 2) - 1);

            // Horizontal center of the badge
            int badgeTextX = (int) (badgeLeftPos + ((badgeRightPos - badgeLeftPos) / 2));

            // The mask rectangle extends 2 dp past the coloured badge on every side, leaving a 2
            // dp transparent ring between badge and icon.
            Rect toutCountBound = new Rect(
                    ((int) (badgeLeftPos - 2 * oneDp)),
                    ((int) (badgeBottomPos - 2 * oneDp)),
                    ((int) (badgeRightPos + 2 * oneDp)),
                    ((int) (badgeTopPos + (2 * oneDp)))
                    );

            Rect inToutCountBound = new Rect(
                    ((int) badgeLeftPos),
                    ((int) badgeBottomPos),
                    ((int) badgeRightPos),
                    ((int) badgeTopPos)
                    );
            // The mask must be drawn before the badge colour, or the cut-out would erase the badge
            // too.
            masterCanvas.drawBitmap(outlineBitmap, null, toutCountBound, outlineMark);
            masterCanvas.drawBitmap(badgeColorBitmap, null, inToutCountBound, badgePaint);
            masterCanvas.drawText(badgeText, badgeTextX, (int) badgeTextY, textPaint);

        }
        // Draw the offscreen bitmap onto the target canvas, after the badge is in it
        canvas.drawBitmap(bitMap, 0, 0, null);
    }

    @Override
    protected boolean onStateChange(int[] state) {
        Log.e(TAG, "onStateChange is work!");
        
        updateColorFilter(state);
        // Returning true tells Drawable.setState that the appearance changed, so it invalidates.
        return true;
    }

    @Override
    public void setAlpha(int i) {
        Log.e(TAG, "setAlpha is work!");
        iconPaint.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        Log.e(TAG, "setColorFilter is work!");
        iconPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isStateful() {
        // Returning true makes the hosting view pass its state down, which reaches onStateChange
        // and the tint.
        return true;
    }

    @Override
    public boolean setState(int[] stateSet) {
        Log.e(TAG, "setState is work!");
        return super.setState(stateSet);
    }

    @Override
    public void setTint(int tintColor) {
        super.setTint(tintColor);
        Log.e(TAG, "setTint is work!");
    }

    @Override
    public void setTintList(ColorStateList tint) {
        // The colour filter is built from it now and again on every onStateChange.
        tintList = tint;
        Log.e(TAG, "setTintList is work! " + tintList);
        updateColorFilter(getState());
        invalidateSelf();
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        super.setTintMode(tintMode);
        Log.e(TAG, "setTintMode is work!");
    }

    @Override
    public void setColorFilter(int color, PorterDuff.Mode mode) {
        Log.e(TAG, "setColorFilter is work!");
        super.setColorFilter(color, mode);
    }

    private static final String TAG = BottomBarIconWithBadgeDrawable.class.getSimpleName();

}
