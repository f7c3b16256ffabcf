/*
 * Binds PhoneVerifyEnterCodeView to view_phone_verify_enter_code, which holds a hidden EditText
 * and five value TextViews. Every change to the hidden field's text is passed to
 * handleTextChanged, and initValues runs once the fields are set. Inflation and binding happen on
 * the first onFinishInflate, through the notifier this view registers on itself in the
 * constructor.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import arab.dating.app.ahlam.net.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhoneVerifyEnterCodeView_ extends PhoneVerifyEnterCodeView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PhoneVerifyEnterCodeView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The flag prevents a second inflation and duplicate children if onFinishInflate is called
        // again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_phone_verify_enter_code, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        valueHiddenEditText = (EditText) hasViews.internalFindViewById(R.id.value_hidden_edit_text);
        value1Text = (TextView) hasViews.internalFindViewById(R.id.value_1_text);
        value2Text = (TextView) hasViews.internalFindViewById(R.id.value_2_text);
        value3Text = (TextView) hasViews.internalFindViewById(R.id.value_3_text);
        value4Text = (TextView) hasViews.internalFindViewById(R.id.value_4_text);
        value5Text = (TextView) hasViews.internalFindViewById(R.id.value_5_text);
        // Held as a TextView because addTextChangedListener is declared there and EditText
        // inherits it.
        TextView _view_value_hidden_edit_text = valueHiddenEditText;
        if (_view_value_hidden_edit_text != null) {
            _view_value_hidden_edit_text.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Only onTextChanged is forwarded, with its arguments unchanged, so
                    // handleTextChanged gets the current text plus the start, before and count of
                    // each edit; the before and after hooks do nothing.
                    handleTextChanged(charSequence, start, before, count);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
                }
            });
        }
        // initValues runs after the watcher is attached, so any text it sets on the hidden field
        // also reaches handleTextChanged.
        initValues();
    }
}
