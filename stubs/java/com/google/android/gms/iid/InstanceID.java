// Stand-in for Play services Instance ID (com.google.android.gms.iid, play-services-iid), not
// served by the registry: only what this app calls. The id is a random value made on first use
// and kept in SharedPreferences, so it stays the same for the life of the install.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class InstanceID {

    private static final String PREFS_NAME = "com.google.android.gms.iid.InstanceID";
    private static final String KEY_ID = "id";

    private final SharedPreferences preferences;

    private InstanceID(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Not cached: the id lives in the preferences of the given context's application, so a new
     * application (e.g. the next Robolectric test) gets its own install id.
     */
    public static InstanceID getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        return new InstanceID(appContext != null ? appContext : context);
    }

    public String getId() {
        synchronized (InstanceID.class) {
            String id = preferences.getString(KEY_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                preferences.edit().putString(KEY_ID, id).commit();
            }
            return id;
        }
    }
}
