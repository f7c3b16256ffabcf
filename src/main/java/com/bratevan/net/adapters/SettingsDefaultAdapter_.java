/*
 * getInstance_ makes a new adapter. The constructor saves the context in context_, and init_ then
 * copies it into the inherited context field.
 */
package com.bratevan.net.adapters;

import android.content.Context;

/**
 * Generated-style subclass of SettingsDefaultAdapter: fills its root context.
 */
public final class SettingsDefaultAdapter_
    extends SettingsDefaultAdapter
{
    private Context context_;

    private SettingsDefaultAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static SettingsDefaultAdapter_ getInstance_(Context context) {
        return new SettingsDefaultAdapter_(context);
    }

    private void init_() {
        this.context = context_;
    }
}
