/*
 * Typed access to the PersistentDataPreferences shared preferences file. Each reader method
 * returns a field bound to one key and its default; edit returns an editor whose same-named
 * methods stage writes to those keys. The keys are the method names, so renaming a method changes
 * its stored key and leaves values saved under the old one unread. Strings default to "", numbers
 * to 0, the three push options to true, and the other booleans to false.
 */
package com.bratevan.net.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class PersistentDataPreferences_
    extends SharedPreferencesHelper
{

    public PersistentDataPreferences_(Context context) {
        // Mode 0 is Context.MODE_PRIVATE. The file name is fixed, so every instance reads and
        // writes the same stored values.
        super(context.getSharedPreferences("PersistentDataPreferences", 0));
    }

    public PersistentDataPreferences_.PersistentDataPreferencesEditor_ edit() {
        // Each call makes a new editor over the same preferences; its writes stay staged until the
        // editor's apply is called.
        return new PersistentDataPreferences_.PersistentDataPreferencesEditor_(getSharedPreferences());
    }

    public StringPrefField appLanguage() {
        // An unset language reads as "", not null, so an empty result means no language was
        // stored.
        return stringField("appLanguage", "");
    }

    public StringPrefField appsFlyerConversionData() {
        return stringField("appsFlyerConversionData", "");
    }

    public LongPrefField lastSyncTime() {
        // A result of 0 means no time was stored.
        return longField("lastSyncTime", 0L);
    }

    public BooleanPrefField featureFlag() {
        return booleanField("featureFlag", false);
    }

    public StringPrefField testRndString() {
        return stringField("testRndString", "");
    }

    public IntPrefField finishRegistrationPushId() {
        // 0 is also what an unset id returns, so a stored 0 can't be told apart from no value.
        return intField("finishRegistrationPushId", 0);
    }

    public StringPrefField storedString() {
        return stringField("storedString", "");
    }

    public IntPrefField memberId() {
        // An unset member id reads as 0, the same as a stored 0.
        return intField("memberId", 0);
    }

    public StringPrefField name() {
        return stringField("name", "");
    }

    public BooleanPrefField male() {
        // An unset gender reads as false.
        return booleanField("male", false);
    }

    public StringPrefField mainPhoto() {
        return stringField("mainPhoto", "");
    }

    public BooleanPrefField soundPush() {
        // The push options default to true, so sound, vibration and priority are on until
        // something writes false.
        return booleanField("soundPush", true);
    }

    public BooleanPrefField vibratePush() {
        return booleanField("vibratePush", true);
    }

    public BooleanPrefField priorityPush() {
        return booleanField("priorityPush", true);
    }

    public BooleanPrefField applovinDebugMode() {
        return booleanField("applovinDebugMode", false);
    }

    /**
     * Each editor method returns a typed field whose setter hands back this editor, so several
     * writes can be chained before apply.
     */
    public static final class PersistentDataPreferencesEditor_
        extends EditorHelper<PersistentDataPreferences_.PersistentDataPreferencesEditor_>
    {

        PersistentDataPreferencesEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<PersistentDataPreferences_.PersistentDataPreferencesEditor_> appLanguage() {
            // Editor fields carry only the key; defaults matter only when reading.
            return stringField("appLanguage");
        }

        public StringPrefEditorField<PersistentDataPreferences_.PersistentDataPreferencesEditor_> appsFlyerConversionData() {
            return stringField("appsFlyerConversionData");
        }

        public LongPrefEditorField<PersistentDataPreferences_.PersistentDataPreferencesEditor_> lastSyncTime() {
            return longField("lastSyncTime");
        }

        public BooleanPrefEditorField<PersistentDataPreferences_.PersistentDataPreferencesEditor_> featureFlag() {
            return booleanField("featureFlag");
        }

        public StringPrefEditorField<PersistentDataPreferences_.PersistentDataPreferencesEditor_> testRndString() {
            return stringField("testRndString");
        }

        public IntPrefEditorField<PersistentDataPreferences_.PersistentDataPreferencesEditor_> finishRegistrationPushId() {
            return intField("finishRegistrationPushId");
        }

        public StringPrefEditorField<PersistentDataPreferences_.PersistentDataPreferencesEditor_> storedString() {
            return stringField("storedString");
        }

        public IntPrefEditorField<PersistentDataPreferences_.PersistentDataPreferencesEditor_> memberId() {
            return intField("memberId");
        }

        public StringPrefEditorField<PersistentDataPreferences_.PersistentDataPreferencesEditor_> name() {
            return stringField("name");
        }

        public BooleanPrefEditorField<PersistentDataPreferences_.PersistentDataPreferencesEditor_> male() {
            return booleanField("male");
        }

        public StringPrefEditorField<PersistentDataPreferences_.PersistentDataPreferencesEditor_> mainPhoto() {
            return stringField("mainPhoto");
        }

        public BooleanPrefEditorField<PersistentDataPreferences_.PersistentDataPreferencesEditor_> soundPush() {
            return booleanField("soundPush");
        }

        public BooleanPrefEditorField<PersistentDataPreferences_.PersistentDataPreferencesEditor_> vibratePush() {
            return booleanField("vibratePush");
        }

        public BooleanPrefEditorField<PersistentDataPreferences_.PersistentDataPreferencesEditor_> priorityPush() {
            return booleanField("priorityPush");
        }

        public BooleanPrefEditorField<PersistentDataPreferences_.PersistentDataPreferencesEditor_> applovinDebugMode() {
            return booleanField("applovinDebugMode");
        }
    }
}
