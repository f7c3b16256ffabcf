package com.bratevan.net.models.entities.settings.about

import com.bratevan.net.data.settings.about.AboutAppDataStore

/**
 * What the About app screen shows: version, the app-level choices as their titles, whether the
 * developer settings are offered, and the links.
 */
class AboutAppSettings(
    val version: String,
    val metric: String,
    val startScreen: String,
    val language: String,
    val appTheme: AboutAppDataStore.AppTheme,
    val isDeveloperVisible: Boolean,
    val reviewsUrl: String,
    val agreementUrl: String,
    val privacyUrl: String
)
