package com.bratevan.net.utils.helpers;

import android.content.Context;

/**
 * Generated subclass of the bean; getInstance_ builds a new bean bound to the context.
 */
public final class ImageHelper_ extends ImageHelper {

    private ImageHelper_(Context context) {
        this.context = context;
    }

    public static ImageHelper_ getInstance_(Context context) {
        return new ImageHelper_(context);
    }
}
