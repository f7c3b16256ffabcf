package com.bratevan.net.data.applocale

import arab.dating.app.ahlam.net.R
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.BuildConfig
import com.bratevan.net.utils.prefs.PersistentDataPreferences_

/**
 * The app's language: the one stored in PersistentDataPreferences_.appLanguage (read by
 * BrateVanApplication), else the device's if supported.
 */
class AppLocaleState(private val persistentPreferences: PersistentDataPreferences_) {

    fun currentLocale(): String = BrateVanApplication.getSelectedLanguage()

    /** The supported languages in BuildConfig order, each with the string id of its name. */
    fun locales(): Map<String, Int> = BuildConfig.supportedLocales.associateWith { titleOf(it) }

    fun setLocale(locale: String) {
        persistentPreferences.appLanguage().put(locale)
    }

    private fun titleOf(locale: String): Int = when (locale) {
        "ar" -> R.string.settings_language_ar
        else -> R.string.settings_language_en
    }
}
