package com.bratevan.net.adapters;

import android.content.Context;

/**
 * Generated subclass of the bean; getInstance_ builds a new bean bound to the context.
 */
public final class MyPhotosAdapter_ extends MyPhotosAdapter {

    private MyPhotosAdapter_(Context context) {
        this.context = context;
    }

    public static MyPhotosAdapter_ getInstance_(Context context) {
        return new MyPhotosAdapter_(context);
    }
}
