package com.bratevan.net.data.settings

import arab.dating.app.ahlam.net.R
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.utils.command.UserCommand

/**
 * App-level choices the settings screens show and change: language, units and start screen.
 * Units and start screen are kept in the member's stored record (UserCommand).
 */
class AppPreferences(private val userCommand: UserCommand) {
    fun getLanguageCode(): String = BrateVanApplication.getSelectedLanguage()

    /** Language code to the string id of its name, in display order. */
    fun getLanguages(): Map<String, Int> =
        linkedMapOf("ar" to R.string.settings_language_ar, "en" to R.string.settings_language_en)

    fun getUnits(): String = userCommand.units

    fun setUnits(units: String) = userCommand.setUnits(units)

    fun getDefaultScreen(): String = userCommand.appDefaultScreen

    fun setDefaultScreen(screen: String) = userCommand.setAppDefaultScreen(screen)
}
