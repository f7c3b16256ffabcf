package com.bratevan.net.utils.helpers;

import android.content.Context;

import com.bratevan.net.BrateVanApplication;

/**
 * Generated subclass of the bean; getInstance_ builds a new bean bound to the context.
 */
public final class UnitsHelper_ extends UnitsHelper {

    private UnitsHelper_(Context context) {
        this.context = context;
        userCommand = BrateVanApplication.getUserCommand();
    }

    public static UnitsHelper_ getInstance_(Context context) {
        return new UnitsHelper_(context);
    }
}
