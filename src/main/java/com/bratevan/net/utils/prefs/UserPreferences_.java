/*
 * Typed access to the UserPreferences shared preferences file, which holds three strings:
 * authToken, badgeCounter and user. Reader methods return fields that default to "", and edit
 * returns an editor whose same-named methods stage writes to those keys.
 */
package com.bratevan.net.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class UserPreferences_
    extends SharedPreferencesHelper
{

    public UserPreferences_(Context context) {
        // Mode 0 is Context.MODE_PRIVATE. This file is separate from PersistentDataPreferences, so
        // clearing it leaves those values in place.
        super(context.getSharedPreferences("UserPreferences", 0));
    }

    public UserPreferences_.UserPreferencesEditor_ edit() {
        return new UserPreferences_.UserPreferencesEditor_(getSharedPreferences());
    }

    public StringPrefField authToken() {
        return stringField("authToken", "");
    }

    public StringPrefField badgeCounter() {
        // The badge counter is stored as a string, so an unset counter reads as "" rather than 0
        // and has to be parsed before any numeric use.
        return stringField("badgeCounter", "");
    }

    public StringPrefField user() {
        // An unset user record reads as "", not as JSON.
        return stringField("user", "");
    }

    public static final class UserPreferencesEditor_
        extends EditorHelper<UserPreferences_.UserPreferencesEditor_>
    {

        UserPreferencesEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<UserPreferences_.UserPreferencesEditor_> authToken() {
            return stringField("authToken");
        }

        public StringPrefEditorField<UserPreferences_.UserPreferencesEditor_> badgeCounter() {
            return stringField("badgeCounter");
        }

        public StringPrefEditorField<UserPreferences_.UserPreferencesEditor_> user() {
            return stringField("user");
        }
    }
}
