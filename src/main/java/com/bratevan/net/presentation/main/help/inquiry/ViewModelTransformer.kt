/*
 * Maps a NewInquiryFeature.State snapshot to the ViewModel the inquiry screen renders, resolving
 * strings and colors through the fragment. Empty fields fall back to placeholder text in a light
 * color, and filled ones show their value in a high-contrast color. Every call reads the
 * fragment's context through requireContext, so it can only run while the fragment is attached.
 */
package com.bratevan.net.presentation.main.help.inquiry

import android.view.View
import androidx.core.content.ContextCompat
import arab.dating.app.ahlam.net.R
import com.bratevan.net.features.main.help.newinquiry.NewInquiryFeature

class ViewModelTransformer(private val fragment: NewInquiryFragment): (NewInquiryFeature.State) -> ViewModel {
    override fun invoke(state: NewInquiryFeature.State): ViewModel {
        val subjectText = state.subject?.title
        val phone = state.phone
        return ViewModel(
            theme = if (!subjectText.isNullOrEmpty()) {
                subjectText
            } else {
                // With no subject title, the theme placeholder is wrapped by
                // text_as_required_field to mark it as required.
                fragment.getString(R.string.text_as_required_field, fragment.getString(R.string.help_fields_placeholder_theme))
            },
            textColorTheme = ContextCompat.getColor(fragment.requireContext(), if (subjectText.isNullOrEmpty()) { R.color.text_light_contrast } else { R.color.text_high_contrast }),
            phoneText = if (phone != null && !phone.number.isNullOrEmpty()) {
                "${phone.code}${phone.number}"
            } else {
                // The code and number are joined with no separator, so code 44 with number 123
                // shows 44123; a null phone or an empty number falls back to the required
                // placeholder.
                fragment.getString(R.string.text_as_required_field, fragment.getString(R.string.help_fields_placeholder_phone))
            },
            phoneTextColor = ContextCompat.getColor(fragment.requireContext(),  if (phone?.number.isNullOrEmpty()) { R.color.text_light_contrast } else { R.color.text_high_contrast }),
            emailText = if (state.email.required) {
                // Only the label carries the required marker, and only when email.required is
                // true; the address is passed separately.
                fragment.getString(R.string.text_as_required_field, fragment.getString(R.string.help_fields_placeholder_email))
            } else {
                fragment.getString(R.string.help_fields_placeholder_email)
            },
            email = state.email.address,
            emailTextColor = ContextCompat.getColor(fragment.requireContext(),  if (state.email.address.isNullOrEmpty()) { R.color.text_light_contrast } else { R.color.text_high_contrast }),
            emailRequest = state.email.confirmed,
            descriptionText = state.description,
            sendButtonStatus = ViewModel.SendButtonStatus(
                enabled = state.canSend,
                text = if (state.status == NewInquiryFeature.State.Status.Sending) {
                    // The label reads processing only while status is Sending, and enabled follows
                    // canSend on its own.
                    fragment.getString(R.string.processing)
                } else {
                    fragment.getString(R.string.send)
                }
            ),
            visibilities = ViewModel.Visibilities(
                changePhoneVisible = if (state.phone?.changeable == true) { View.VISIBLE } else { View.GONE },
                goToEmailSettingsButtonVisible = if (state.email.confirmed || state.email.confirmSent) {
                    // The email-settings button hides once the email is confirmed or a
                    // confirmation has been sent.
                    View.GONE
                } else {
                    View.VISIBLE
                },
                progressVisible = if (state.status == NewInquiryFeature.State.Status.Loading ||
                    state.status == NewInquiryFeature.State.Status.Sending ||
                    state.status == NewInquiryFeature.State.Status.Sent ||
                    state.status is NewInquiryFeature.State.Status.Error) {
                    // Progress shows for Loading, Sending, Sent and any Error status, and is
                    // hidden for every other status.
                    View.VISIBLE
                } else {
                    View.GONE
                }
            )
        )
    }
}
