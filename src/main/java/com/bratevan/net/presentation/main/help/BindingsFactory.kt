/*
 * Wires the help hub: its two button events become OpenQa and OpenNewInquiry.
 */
package com.bratevan.net.presentation.main.help

import com.bratevan.net.features.main.help.HelpFeature

/** Joins the help hub to its feature. */
class BindingsFactory(private val feature: HelpFeature) {
    fun setup(fragment: HelpFragment) {
        // requireContext throws when the fragment is not attached, so setup must run while it is.
        fragment.bind(feature, ::toWish, ViewModelTransformer(fragment.requireContext()), NewsListener(fragment))
    }

    private fun toWish(event: UIEvent): HelpFeature.Wish = when (event) {
        UIEvent.ClickQAButton -> HelpFeature.Wish.OpenQa
        UIEvent.ClickNewTicketButton -> HelpFeature.Wish.OpenNewInquiry
    }
}
