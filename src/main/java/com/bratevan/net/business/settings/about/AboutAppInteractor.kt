/*
 * Builds the About app screen's settings in one callable, from the app version, units title,
 * default screen, language, theme and web host. It also lists the themes and changes the current
 * one. getSettings does its reads only when subscribed, on whatever scheduler the caller chooses.
 */
package com.bratevan.net.business.settings.about

import arab.dating.app.ahlam.net.R
import belrevia.core.network.impl.data.NetworkHostDataStore
import belrevia.core.app_variants.api.domain.BuildConfigDataSource
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.ContextHolder
import com.bratevan.net.data.settings.AppPreferences
import com.bratevan.net.data.settings.about.AboutAppDataStore
import com.bratevan.net.models.entities.settings.about.AboutAppSettings
import com.bratevan.net.utils.command.UserCommand
import io.reactivex.Observable

/**
 * The About app screen's data: the current app-level choices and the theme, which is stored and
 * applied at once.
 */
class AboutAppInteractor(
    private val contextHolder: ContextHolder,
    private val aboutAppDataStore: AboutAppDataStore,
    private val appPreferences: AppPreferences,
    private val userCommand: UserCommand,
    private val buildConfigDataSource: BuildConfigDataSource,
    private val networkHostDataStore: NetworkHostDataStore
) {
    fun getSettings(): Observable<AboutAppSettings> = Observable.fromCallable {
        // The language title is looked up by the stored code, and when the map has no entry the
        // raw code is shown instead.
        val languageTitle = appPreferences.getLanguages()[appPreferences.getLanguageCode()]
        val webUrl = "https://" + networkHostDataStore.webHost
        AboutAppSettings(
            contextHolder.formatString(R.string.settings_about_version, BrateVanApplication.getAppVersion()),
            contextHolder.getString(userCommand.unitsTitleResId),
            contextHolder.getString(
                if (appPreferences.getDefaultScreen() == "like_or_not") R.string.setting_app_default_screen_list_variant_game_of_sympathy
                else R.string.setting_app_default_screen_list_variant_search
            ),
            if (languageTitle != null) contextHolder.getString(languageTitle) else appPreferences.getLanguageCode(),
            aboutAppDataStore.getAppTheme(),
            // Offered in a debug build and on any server other than the production one.
            !buildConfigDataSource.isRelease() || networkHostDataStore.isCustomHost(),
            "market://details?id=" + contextHolder.context.packageName,
            "$webUrl/agreement",
            "$webUrl/privacy"
        )
    }

    fun getAppThemes(): List<AboutAppDataStore.AppTheme> = aboutAppDataStore.getAppThemes()

    fun setAppTheme(theme: AboutAppDataStore.AppTheme) {
        aboutAppDataStore.setAppTheme(theme)
        // The theme is stored before the application is asked to apply it.
        BrateVanApplication.getInstance().applyAppTheme()
    }
}
