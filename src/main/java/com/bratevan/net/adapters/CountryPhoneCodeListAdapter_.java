package com.bratevan.net.adapters;

import android.content.Context;

/**
 * Generated subclass of the bean; getInstance_ builds a new bean bound to the context.
 */
public final class CountryPhoneCodeListAdapter_ extends CountryPhoneCodeListAdapter {

    private CountryPhoneCodeListAdapter_(Context context) {
        this.context = context;
    }

    public static CountryPhoneCodeListAdapter_ getInstance_(Context context) {
        return new CountryPhoneCodeListAdapter_(context);
    }
}
