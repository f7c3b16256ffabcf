/*
 * getInstance_ builds a new adapter. Its constructor keeps the context in context_, then init_
 * copies it into the inherited context field before the adapter is returned.
 */
package com.bratevan.net.adapters;

import android.content.Context;

/**
 * Generated-style subclass of SettingsCategoryAdapter: fills its root context.
 */
public final class SettingsCategoryAdapter_
    extends SettingsCategoryAdapter
{
    private Context context_;

    private SettingsCategoryAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static SettingsCategoryAdapter_ getInstance_(Context context) {
        return new SettingsCategoryAdapter_(context);
    }

    private void init_() {
        this.context = context_;
    }
}
