package com.bratevan.net.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.annotations.EViewGroup;

/**
 * Five boxes for the code from the SMS. The digits go into a hidden field; each box shows one of
 * them, and the listener hears when all five are there.
 */
@EViewGroup
public class PhoneVerifyEnterCodeView extends LinearLayout {

    public interface OnFillListener {
        void onFilled();

        void onNotFilled();
    }

    private static final int LENGTH = 5;

    EditText valueHiddenEditText;
    TextView value1Text;
    TextView value2Text;
    TextView value3Text;
    TextView value4Text;
    TextView value5Text;

    private OnFillListener onFillListener;

    public PhoneVerifyEnterCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void initValues() {
        valueHiddenEditText.setText("");
    }

    void handleTextChanged(CharSequence text, int start, int before, int count) {
        TextView[] boxes = {value1Text, value2Text, value3Text, value4Text, value5Text};
        for (int i = 0; i < LENGTH; i++) {
            boxes[i].setText(i < text.length() ? String.valueOf(text.charAt(i)) : "");
        }
        if (onFillListener != null) {
            if (text.length() == LENGTH) onFillListener.onFilled();
            else onFillListener.onNotFilled();
        }
    }

    /** Puts the caret in the hidden field, so typed digits land in the boxes. */
    public void prepareInput() {
        valueHiddenEditText.requestFocus();
        setOnClickListener(v -> valueHiddenEditText.requestFocus());
    }

    public void setOnFillListener(OnFillListener onFillListener) {
        this.onFillListener = onFillListener;
        handleTextChanged(valueHiddenEditText.getText(), 0, 0, 0);
    }

    public String getValue() {
        return valueHiddenEditText.getText().toString();
    }

    public EditText getValueHiddenText() {
        return valueHiddenEditText;
    }
}
