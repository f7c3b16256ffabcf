package com.bratevan.net.utils.prefs;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * The signed-in member's session: token, launcher badge and the member record as JSON. Cleared on
 * logout.
 */
@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface UserPreferences {
    String authToken();

    String badgeCounter();

    String user();
}
