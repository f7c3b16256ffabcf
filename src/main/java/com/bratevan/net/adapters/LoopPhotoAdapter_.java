package com.bratevan.net.adapters;

import android.content.Context;

/**
 * Generated subclass of the bean; getInstance_ builds a new bean bound to the context.
 */
public final class LoopPhotoAdapter_ extends LoopPhotoAdapter {

    private LoopPhotoAdapter_(Context context) {
        this.context = context;
    }

    public static LoopPhotoAdapter_ getInstance_(Context context) {
        return new LoopPhotoAdapter_(context);
    }
}
