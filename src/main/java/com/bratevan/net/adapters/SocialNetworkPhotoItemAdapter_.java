package com.bratevan.net.adapters;

import android.content.Context;

/**
 * Generated subclass of the bean; getInstance_ builds a new bean bound to the context.
 */
public final class SocialNetworkPhotoItemAdapter_ extends SocialNetworkPhotoItemAdapter {

    private SocialNetworkPhotoItemAdapter_(Context context) {
        this.context = context;
    }

    public static SocialNetworkPhotoItemAdapter_ getInstance_(Context context) {
        return new SocialNetworkPhotoItemAdapter_(context);
    }
}
