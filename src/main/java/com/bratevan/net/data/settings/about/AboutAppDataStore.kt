/*
 * Keeps the chosen theme in the private about_app_prefs shared preferences, under app_theme, as
 * the key string of one of three AppTheme objects. Reading maps that string back to its object.
 */
package com.bratevan.net.data.settings.about

import android.content.Context
import java.io.Serializable

/**
 * The app theme the member chose in About app (light, dark, or following the system).
 */
interface AboutAppDataStore {
    sealed class AppTheme(val key: String) : Serializable {
        object Light : AppTheme("light")
        object Dark : AppTheme("dark")
        object Auto : AppTheme("auto")
    }

    fun getAppTheme(): AppTheme

    fun setAppTheme(theme: AppTheme)

    fun getAppThemes(): List<AppTheme>
}

class AboutAppDataStoreImpl(context: Context) : AboutAppDataStore {
    private val preferences = context.getSharedPreferences("about_app_prefs", Context.MODE_PRIVATE)

    override fun getAppThemes(): List<AboutAppDataStore.AppTheme> =
        listOf(AboutAppDataStore.AppTheme.Light, AboutAppDataStore.AppTheme.Dark, AboutAppDataStore.AppTheme.Auto)

    override fun getAppTheme(): AboutAppDataStore.AppTheme {
        // A missing value or a key that no theme has, for example "sepia", falls back to Auto.
        val key = preferences.getString("app_theme", AboutAppDataStore.AppTheme.Auto.key)
        return getAppThemes().firstOrNull { it.key == key } ?: AboutAppDataStore.AppTheme.Auto
    }

    override fun setAppTheme(theme: AboutAppDataStore.AppTheme) {
        // apply writes to disk in the background, but later reads in this process already see the
        // new value.
        preferences.edit().putString("app_theme", theme.key).apply()
    }
}
