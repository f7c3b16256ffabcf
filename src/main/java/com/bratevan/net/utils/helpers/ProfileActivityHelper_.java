/*
 * Builds the profile helper bean. The constructor stores the context, takes the user command from
 * the application and fills each of the eleven property list adapter fields through
 * PropertyListAdapter_.getInstance_.
 */
package com.bratevan.net.utils.helpers;

import android.content.Context;

import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.adapters.PropertyListAdapter_;

/**
 * Generated subclass of the bean; getInstance_ builds a new bean with its beans bound.
 */
public final class ProfileActivityHelper_ extends ProfileActivityHelper {

    private ProfileActivityHelper_(Context context) {
        this.context = context;
        // Unlike the adapters, the user command is not created here; it comes from the
        // application's static getter.
        userCommand = BrateVanApplication.getUserCommand();
        extraAdapter = PropertyListAdapter_.getInstance_(context);
        pollsAdapter = PropertyListAdapter_.getInstance_(context);
        yourselfAdapter = PropertyListAdapter_.getInstance_(context);
        searchCriteriaAdapter = PropertyListAdapter_.getInstance_(context);
        gayLifeStyleAdapter = PropertyListAdapter_.getInstance_(context);
        personalAdapter = PropertyListAdapter_.getInstance_(context);
        appearanceAdapter = PropertyListAdapter_.getInstance_(context);
        countryAdapter = PropertyListAdapter_.getInstance_(context);
        habitsAdapter = PropertyListAdapter_.getInstance_(context);
        hobbiesAdapter = PropertyListAdapter_.getInstance_(context);
        internationalAdapter = PropertyListAdapter_.getInstance_(context);
    }

    /**
     * Each call constructs a new helper; nothing is cached.
     */
    public static ProfileActivityHelper_ getInstance_(Context context) {
        return new ProfileActivityHelper_(context);
    }
}
