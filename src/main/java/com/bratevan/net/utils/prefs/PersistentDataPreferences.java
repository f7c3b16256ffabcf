package com.bratevan.net.utils.prefs;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * Values that outlive a session: app language, push options, attribution data, and the last
 * member's id, name, gender and photo kept on a logout with reset.
 */
@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface PersistentDataPreferences {
    String appLanguage();

    String appsFlyerConversionData();

    long lastSyncTime();

    boolean featureFlag();

    String testRndString();

    @DefaultInt(0)
    int finishRegistrationPushId();

    String storedString();

    int memberId();

    String name();

    boolean male();

    String mainPhoto();

    @DefaultBoolean(true)
    boolean soundPush();

    @DefaultBoolean(true)
    boolean vibratePush();

    @DefaultBoolean(true)
    boolean priorityPush();

    boolean applovinDebugMode();
}
