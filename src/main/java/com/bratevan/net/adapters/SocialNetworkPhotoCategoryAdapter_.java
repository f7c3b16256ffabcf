package com.bratevan.net.adapters;

import android.content.Context;

/**
 * Generated subclass of the bean; getInstance_ builds a new bean bound to the context.
 */
public final class SocialNetworkPhotoCategoryAdapter_ extends SocialNetworkPhotoCategoryAdapter {

    private SocialNetworkPhotoCategoryAdapter_(Context context) {
        this.context = context;
    }

    public static SocialNetworkPhotoCategoryAdapter_ getInstance_(Context context) {
        return new SocialNetworkPhotoCategoryAdapter_(context);
    }
}
