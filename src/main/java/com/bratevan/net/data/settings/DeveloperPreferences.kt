package com.bratevan.net.data.settings

import com.bratevan.net.utils.prefs.PersistentDataPreferences_
import org.androidannotations.api.sharedpreferences.BooleanPrefField

/**
 * Developer options, stored in PersistentDataPreferences_ where the developer screen writes them.
 */
class DeveloperPreferences(private val preferences: PersistentDataPreferences_) {
    fun getAdDebugMode(): BooleanPrefField = preferences.applovinDebugMode()
}
