package com.bratevan.net.ui.views.settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A settings row that is only a title and opens something on tap.
 */
public class ButtonSettingsView extends AppCompatTextView {
    public ButtonSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
