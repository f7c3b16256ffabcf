/*
 * getInstance_ creates a new adapter. The constructor stores the context in context_ and then
 * calls init_, which writes it into the inherited context field, so the field is set before first
 * use.
 */
package com.bratevan.net.adapters;

import android.content.Context;

/**
 * Generated-style subclass of SettingsCheckboxListAdapter: fills its root context.
 */
public final class SettingsCheckboxListAdapter_
    extends SettingsCheckboxListAdapter
{
    private Context context_;

    private SettingsCheckboxListAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static SettingsCheckboxListAdapter_ getInstance_(Context context) {
        return new SettingsCheckboxListAdapter_(context);
    }

    private void init_() {
        this.context = context_;
    }
}
