package com.bratevan.net.presentation.main.help.inquiry

/** The inquiry form as drawn: texts with their colours, and what is shown. */
data class ViewModel(
    val theme: String,
    val textColorTheme: Int,
    val phoneText: String,
    val phoneTextColor: Int,
    val emailText: String,
    val email: String,
    val emailTextColor: Int,
    val emailRequest: Boolean,
    val descriptionText: String,
    val sendButtonStatus: SendButtonStatus,
    val visibilities: Visibilities
) {
    data class SendButtonStatus(val enabled: Boolean, val text: String)

    data class Visibilities(
        val changePhoneVisible: Int,
        val goToEmailSettingsButtonVisible: Int,
        val progressVisible: Int
    )
}
