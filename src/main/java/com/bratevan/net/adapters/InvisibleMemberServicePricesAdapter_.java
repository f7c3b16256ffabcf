package com.bratevan.net.adapters;

import android.content.Context;

/**
 * Generated subclass of the bean; getInstance_ builds a new bean bound to the context.
 */
public final class InvisibleMemberServicePricesAdapter_ extends InvisibleMemberServicePricesAdapter {

    private InvisibleMemberServicePricesAdapter_(Context context) {
        this.context = context;
    }

    public static InvisibleMemberServicePricesAdapter_ getInstance_(Context context) {
        return new InvisibleMemberServicePricesAdapter_(context);
    }
}
