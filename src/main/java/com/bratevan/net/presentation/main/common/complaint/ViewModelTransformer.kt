/*
 * Maps the complaint feature's State into the ViewModel the screen renders, using only the state
 * plus string and color resources from the given Context. Complaint text, phone number and email
 * each show the entered value, or a "required field" placeholder built from that field's title
 * when the value is missing or empty. The send button label and the visibility of the phone row,
 * email row and progress bar are also worked out from the state, so the screen keeps no logic of
 * its own.
 */
package com.bratevan.net.presentation.main.common.complaint

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import arab.dating.app.ahlam.net.R
import com.bratevan.net.features.main.complaint.UserComplaintFeature

class ViewModelTransformer(
    private val context: Context
) : (UserComplaintFeature.State) -> ViewModel {

    /**
     * Apart from joining name and age into one formatted string, the user's photo URL, status text
     * and gender pass through unchanged.
     */
    override fun invoke(state: UserComplaintFeature.State): ViewModel {
        // A new ViewModel is built on every call, and nothing is kept between states.
        return ViewModel(
            user = ViewModel.UserInfo(
                name = context.getString(
                    R.string.join_string_integer_comma,
                    state.userInfo.name,
                    state.userInfo.age
                ),
                photoPreviewUrl = state.userInfo.photoPreviewUrl,
                statusText = state.userInfo.statusText,
                gender = state.userInfo.gender
            ),
            complaintText = state.complaint?.takeIf { it.text?.isNotEmpty() == true }?.text ?: context.getString(
                R.string.text_as_required_field,
                context.getString(R.string.complain_titles_report_reason_field)
            ),
            complaintTextColor = when (state.complaint?.text?.isNotEmpty() == true) {
                true -> ContextCompat.getColor(context, R.color.text_color_gray_medium)
                else -> ContextCompat.getColor(context, R.color.text_color_gray_medium)
            },
            phoneNumber = state.phoneData?.takeIf { it.number?.isNotEmpty() == true }?.let {
                // This runs only when the number is non-empty, and the country code is prefixed
                // with no separator, so "+44" and "7700900000" give "+447700900000". When
                // phoneData is null or the number is null or empty, the elvis supplies the
                // placeholder instead.
                state.phoneData?.countryCode + state.phoneData?.number
            } ?: context.getString(
                R.string.text_as_required_field,
                context.getString(R.string.complain_titles_phone_number_field)
            ),
            phoneNumberTextColor = when (state.phoneData?.number?.isNotEmpty() == true) {
                true -> ContextCompat.getColor(context, R.color.text_color_gray_medium)
                else -> ContextCompat.getColor(context, R.color.text_color_gray_medium)
            },
            email = when (state.emailData.email.isNotEmpty()) {
                // The email is non-null here, so emptiness alone decides between the address and
                // the placeholder.
                true -> state.emailData.email
                else -> context.getString(
                    R.string.text_as_required_field,
                    context.getString(R.string.complain_titles_email_field)
                )
            },
            emailTextColor = when (state.emailData.email.isNotEmpty()) {
                true -> ContextCompat.getColor(context, R.color.text_color_gray_medium)
                else -> ContextCompat.getColor(context, R.color.text_color_gray_medium)
            },
            isGoToEmailSettings = state.emailData.isGoToEmailSettings,
            emailSettingsMessage = state.emailSettingsMessage,
            sendButtonStatus = ViewModel.SendButtonStatus(
                isEnabled = state.isSendEnabled,
                text = when (state.status == UserComplaintFeature.State.Status.Sending) {
                    // The label changes to the processing text only while the status is Sending.
                    // Whether the button is enabled comes separately from isSendEnabled.
                    true -> context.getString(R.string.processing)
                    else -> context.getString(R.string.send)
                }
            ),
            visibilities = ViewModel.Visibilities(
                phoneNumberVisibility = when (state.phoneData?.isVisible == true) {
                    // The phone row shows only when phoneData exists and is marked visible, so a
                    // null phoneData hides it.
                    true -> View.VISIBLE
                    else -> View.GONE
                },
                emailVisibility = when (state.emailData.isGoToEmailSettings || state.emailData.isHidden) {
                    // The email row is hidden either when the user is sent to email settings
                    // instead or when the state marks it hidden.
                    true -> View.GONE
                    else -> View.VISIBLE
                },
                progressBarVisibility = when (state.status) {
                    // Only Loading and Sending show the progress bar.
                    UserComplaintFeature.State.Status.Loading -> View.VISIBLE
                    UserComplaintFeature.State.Status.Sending -> View.VISIBLE
                    // Sent, Error and every other status hide the bar.
                    UserComplaintFeature.State.Status.Sent -> View.GONE
                    is UserComplaintFeature.State.Status.Error -> View.GONE
                    else -> View.GONE
                }
            )
        )
    }
}
