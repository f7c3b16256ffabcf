/*
 * Starts hidden, because initContent hides it. Callers fill the texts with string resource ids and
 * show it themselves. The allow button forwards to the listener set with setOnClickAllowButton,
 * and taps are ignored while none is set.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import org.androidannotations.annotations.EViewGroup;

/**
 * Why the app needs a permission, with a button to allow it.
 */
@EViewGroup
public class PermissionWarningItemView extends LinearLayout {

    public interface OnClickAllowButton {
        void onClick();
    }

    TextView titleTextView;
    TextView descriptionTextView;
    AppCompatButton allowButton;

    private OnClickAllowButton onClickAllowButton;

    public PermissionWarningItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    void initContent() {
        setVisibility(GONE);
    }

    void onAllowClick() {
        if (onClickAllowButton != null) onClickAllowButton.onClick();
    }

    /**
     * Takes a string resource id, not text; the title keeps whatever it showed.
     */
    public void setDescription(int description) {
        descriptionTextView.setText(description);
    }

    public void setTitleAndDescription(int title, int description) {
        titleTextView.setText(title);
        descriptionTextView.setText(description);
    }

    public void setOnClickAllowButton(OnClickAllowButton onClickAllowButton) {
        this.onClickAllowButton = onClickAllowButton;
    }
}
