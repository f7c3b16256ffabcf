/*
 * Turns HelpFeature state into the ViewModel the help screen draws, resolving each nullable title
 * key to a localized string from the Context's resources, with male and female wording variants.
 */
package com.bratevan.net.presentation.main.help

import android.content.Context
import arab.dating.app.ahlam.net.R
import com.bratevan.net.data.main.help.StringKeys
import com.bratevan.net.features.main.help.HelpFeature

class ViewModelTransformer(private val context: Context) :
    Function1<HelpFeature.State, ViewModel> {
    override fun invoke(state: HelpFeature.State): ViewModel {
        return ViewModel(
            resolveTitle(state.qaTitleTextKey),
            resolveTitle(state.inquiryTitleTextKey)
        )
    }

    /**
     * The when has no else branch, so adding a StringKeys value stops compilation until it is
     * handled here; a null key yields an empty title.
     */
    private fun resolveTitle(key: StringKeys?): String {
        return when (key) {
            StringKeys.QaTitleTextKeyMale -> context.getString(
                R.string.support_main_titles_go_to_website_advice_m
            )
            StringKeys.QaTitleTextKeyFemale -> context.getString(
                R.string.support_main_titles_go_to_website_advice_f
            )
            StringKeys.InquiryTitleTextKeyMale -> context.getString(
                R.string.support_main_titles_send_message_m
            )
            StringKeys.InquiryTitleTextKeyFemale -> context.getString(
                R.string.support_main_titles_send_message_f
            )
            null -> ""
        }
    }
}
