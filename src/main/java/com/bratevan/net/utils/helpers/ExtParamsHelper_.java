package com.bratevan.net.utils.helpers;

import android.content.Context;

import com.bratevan.net.BrateVanApplication;

/**
 * Generated subclass of the bean; getInstance_ builds a new bean with its beans bound.
 */
public final class ExtParamsHelper_ extends ExtParamsHelper {

    private ExtParamsHelper_(Context context) {
        unitsHelper = UnitsHelper_.getInstance_(context);
        userCommand = BrateVanApplication.getUserCommand();
    }

    public static ExtParamsHelper_ getInstance_(Context context) {
        return new ExtParamsHelper_(context);
    }
}
