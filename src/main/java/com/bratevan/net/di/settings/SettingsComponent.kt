package com.bratevan.net.di.settings

import belrevia.core.utils.rest.SettingsApi
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.data.settings.AppPreferences
import com.bratevan.net.data.settings.DeveloperPreferences
import retrofit2.Retrofit

/**
 * Dependencies of the settings screens' presenters, made on first use.
 */
class SettingsComponent(private val retrofit: () -> Retrofit) {
    private val settingsApi by lazy { retrofit().create(SettingsApi::class.java) }
    private val appPreferences by lazy { AppPreferences(BrateVanApplication.getUserCommand()) }
    private val developerPreferences by lazy { DeveloperPreferences(BrateVanApplication.getPersistentPreferences()) }

    /** Makes the dependencies now rather than on the first request. */
    fun init() {
        settingsApi
        appPreferences
        developerPreferences
    }

    fun settingsApi(): SettingsApi = settingsApi

    fun appPreferences(): AppPreferences = appPreferences

    fun developerPreferences(): DeveloperPreferences = developerPreferences
}
