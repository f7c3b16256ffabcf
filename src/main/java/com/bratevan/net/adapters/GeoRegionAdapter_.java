package com.bratevan.net.adapters;

import android.content.Context;

/**
 * Generated subclass of the bean; getInstance_ builds a new bean bound to the context.
 */
public final class GeoRegionAdapter_ extends GeoRegionAdapter {

    private GeoRegionAdapter_(Context context) {
        this.context = context;
    }

    public static GeoRegionAdapter_ getInstance_(Context context) {
        return new GeoRegionAdapter_(context);
    }
}
