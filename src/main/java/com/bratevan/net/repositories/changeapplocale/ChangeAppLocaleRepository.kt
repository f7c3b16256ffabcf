/*
 * Turns the stored locale list into a language-picker settings model and applies the chosen
 * locale. buildSettings reads the current locale and the locale map and makes one checkbox block
 * per entry, with only the current locale checked. changeLocale writes the new choice.
 * updateNotificationChannels then rebuilds the notification channels, so it is meant to run after
 * changeLocale, once the new language is set.
 */
package com.bratevan.net.repositories.changeapplocale

import arab.dating.app.ahlam.net.R

import com.bratevan.net.data.applocale.AppLocaleState
import com.bratevan.net.data.pushnotifications.PushNotificationChannelsDataStore

import belrevia.core.utils.ConstantManager
import belrevia.core.utils.rest.models.setting.BlockSetting
import belrevia.core.utils.rest.models.setting.Setting

class ChangeAppLocaleRepository(
    private val appLocaleState: AppLocaleState,
    private val pushNotificationChannelsDataStore: PushNotificationChannelsDataStore,
) {

    fun buildSettings(): Setting {
        val currentLocale = appLocaleState.currentLocale()
        val locales = appLocaleState.locales()
        // Each map entry gives one block: the value is passed first and the key second, and the
        // entry index gives the position. For example, with entries en then ar and ar current,
        // ar's block is checked and has index 1.
        val blocks = locales.entries
            .mapIndexed { index, (language, id) ->
                BlockSetting(
                    id,
                    language,
                    "checkbox",
                    language == currentLocale,
                    index
                )
            }

        // The setting id is looked up in ConstantManager.SETTING_BLOCK_IDS by the language-button
        // string resource; it is null if that key has no entry.
        return Setting(
            ConstantManager.SETTING_BLOCK_IDS[R.string.setting_button_select_language] as String?,
            null,
            blocks,
        )
    }

    fun changeLocale(locale: String) {
        appLocaleState.setLocale(locale)
    }

    fun updateNotificationChannels() {
        // The obsolete channel ids go first; then each current channel is created, or renamed in
        // the new language.
        pushNotificationChannelsDataStore.deleteObsoleteChannels()
        pushNotificationChannelsDataStore.createAllChannels()
    }
}
