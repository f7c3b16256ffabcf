/*
 * Builds a vertical settings row: a title TextView read from the layout's android:text, and under
 * it a value TextView with id value_text that setValue fills.
 */
package com.bratevan.net.ui.views.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import arab.dating.app.ahlam.net.R;

/**
 * A settings row with a title (android:text in the layout) and the current value under it.
 */
public class TextSettingsView extends LinearLayout {
    private final TextView valueText;

    public TextSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Index 0 is android.R.attr.text, the only attribute asked for; with no text given, the
        // title shows nothing.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView titleText = new TextView(context);
        titleText.setText(array.getText(0));
        // The TypedArray is recycled as soon as the title is read, since nothing reads it again.
        array.recycle();
        titleText.setTextSize(16);
        valueText = new TextView(context);
        valueText.setId(R.id.value_text);
        addView(titleText);
        addView(valueText);
    }

    public void setValue(String value) {
        valueText.setText(value);
    }
}
