package com.bratevan.net.adapters;

import android.content.Context;

/**
 * Generated subclass of the bean; getInstance_ builds a new bean bound to the context.
 */
public final class LoopPhotoFullScreenAdapter_ extends LoopPhotoFullScreenAdapter {

    private LoopPhotoFullScreenAdapter_(Context context) {
        this.context = context;
    }

    public static LoopPhotoFullScreenAdapter_ getInstance_(Context context) {
        return new LoopPhotoFullScreenAdapter_(context);
    }
}
