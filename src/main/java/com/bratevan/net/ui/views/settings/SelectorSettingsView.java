/*
 * Settings row that offers a choice between two string values shown on a SwitcherView. It keeps
 * both labels so that a later value can be mapped back to a switch position. The setters,
 * setOnSwitchListener and switchToValue all dereference switcherView, so it must be assigned
 * before any of them is called.
 */
package com.bratevan.net.ui.views.settings;

import android.content.Context;
import android.util.AttributeSet;

import belrevia.core.utils.rest.models.setting.BlockSetting;
import com.bratevan.net.ui.views.SwitcherView;

public class SelectorSettingsView extends SettingsItemView {

    SwitcherView switcherView;

    private String startValue;
    private String endValue;

    public SelectorSettingsView(Context context) {
        super(context);
    }

    public SelectorSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectorSettingsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SelectorSettingsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override public void bind(BlockSetting blockSetting) {

    }

    public void setStartValue(String startValue) {
        this.startValue = startValue;
        switcherView.setStartText(startValue);
    }

    public void setEndValue(String endValue) {
        this.endValue = endValue;
        switcherView.setEndText(endValue);
    }

    public void switchToValue(String value) {

        // The start value maps to toSwitch(true) and the end value to toSwitch(false). A value
        // matching neither leaves the switch unchanged, and when both labels are equal the start
        // side wins.
        if (value.equals(startValue)) {
            switcherView.toSwitch(true);
        } else if (value.equals(endValue)) {
            switcherView.toSwitch(false);
        }
    }

    public void setOnSwitchListener(SwitcherView.OnSwitchListener onSwitchListener) {
        switcherView.setOnSwitchListener(onSwitchListener);
    }

    public String getStartValue() {
        return startValue;
    }

    public String getEndValue() {
        return endValue;
    }
}
