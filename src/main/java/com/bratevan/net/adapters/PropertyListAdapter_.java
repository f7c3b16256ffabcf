package com.bratevan.net.adapters;

import android.content.Context;

/**
 * Generated subclass of the bean; getInstance_ builds a new bean bound to the context.
 */
public final class PropertyListAdapter_ extends PropertyListAdapter {

    private PropertyListAdapter_(Context context) {
        this.context = context;
    }

    public static PropertyListAdapter_ getInstance_(Context context) {
        return new PropertyListAdapter_(context);
    }
}
