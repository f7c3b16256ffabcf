/*
 * Wires UserComplaintFragment to UserComplaintFeature. UI events go through toWish into wishes,
 * states go through a ViewModelTransformer to the screen, and news goes to a NewsListener on the
 * same fragment.
 */
package com.bratevan.net.presentation.main.common.complaint

import com.bratevan.net.features.main.complaint.UserComplaintFeature
import com.bratevan.net.features.main.complaint.UserComplaintFeature.Wish

/** Joins the report screen to its feature. */
class BindingsFactory(private val feature: UserComplaintFeature) {
    fun setup(fragment: UserComplaintFragment) {
        // This runs from the fragment's onCreate after injection, when the fragment is attached,
        // so requireContext() does not throw.
        fragment.bind(feature, ::toWish, ViewModelTransformer(fragment.requireContext()), NewsListener(fragment))
    }

    /**
     * The when is exhaustive over the sealed UIEvent, so a new event will not compile until it is
     * mapped here.
     */
    private fun toWish(event: UIEvent): Wish = when (event) {
        UIEvent.ClickBackButton -> Wish.Back
        UIEvent.ClickComplaintReason -> Wish.ChooseComplaint
        is UIEvent.SelectComplaint -> Wish.SelectComplaint(event.id)
        is UIEvent.ChangeComplaintText -> Wish.ChangeText(event.text)
        is UIEvent.ChangeEmail -> Wish.ChangeEmail(event.email)
        UIEvent.ClickPhoneNumber -> Wish.ClickPhone
        is UIEvent.ChangedPhone -> Wish.ChangedPhone(event.code, event.number)
        UIEvent.ClickGoToEmailSettingsButton -> Wish.GoToEmailSettings
        UIEvent.ClickSendButton -> Wish.Send
    }
}
