/*
 * getInstance_ returns a new adapter whose context field holds the given context.
 */
package com.bratevan.net.adapters;

import android.content.Context;

public final class MembersCarouselAdapter_ extends MembersCarouselAdapter {

    private MembersCarouselAdapter_(Context context) {
        this.context = context;
    }

    public static MembersCarouselAdapter_ getInstance_(Context context) {
        return new MembersCarouselAdapter_(context);
    }
}
