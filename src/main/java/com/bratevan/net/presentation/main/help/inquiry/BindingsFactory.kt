/*
 * Wires the new inquiry form. Edits to the description, phone and subject become wishes that carry
 * the new values, and each button tap becomes a wish with no data. The transformer takes the
 * fragment itself.
 */
package com.bratevan.net.presentation.main.help.inquiry

import com.bratevan.net.features.main.help.newinquiry.NewInquiryFeature
import com.bratevan.net.features.main.help.newinquiry.NewInquiryFeature.Wish

/** Joins the new inquiry form to its feature. */
class BindingsFactory(private val feature: NewInquiryFeature) {
    fun setup(fragment: NewInquiryFragment) {
        fragment.bind(feature, ::toWish, ViewModelTransformer(fragment), NewsListener(fragment))
    }

    /**
     * The phone goes on as separate code and number strings, just as the event holds them.
     */
    private fun toWish(event: UIEvent): Wish = when (event) {
        is UIEvent.ChangeDescriptionText -> Wish.ChangeDescription(event.text)
        is UIEvent.ChangedPhone -> Wish.ChangePhone(event.code, event.number)
        is UIEvent.ChangedSubject -> Wish.ChangeSubject(event.id)
        UIEvent.ClickBackButton -> Wish.Back
        UIEvent.ClickChangePhoneButton -> Wish.AskPhone
        UIEvent.ClickChangeSubjectButton -> Wish.AskSubject
        UIEvent.ClickGoToEmailSettingsButton -> Wish.AskEmailSettings
        UIEvent.ClickSendButton -> Wish.Send
        UIEvent.ClickSendingContinueButton -> Wish.Continue
    }
}
