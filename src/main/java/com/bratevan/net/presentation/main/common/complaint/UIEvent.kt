/*
 * Events the report screen's views send. BindingsFactory maps each one to exactly one wish;
 * ChangedPhone carries its code and number as separate strings.
 */
package com.bratevan.net.presentation.main.common.complaint

/** What the member does on the report screen. */
sealed class UIEvent {
    object ClickBackButton : UIEvent()
    object ClickComplaintReason : UIEvent()
    data class SelectComplaint(val id: Int) : UIEvent()
    data class ChangeComplaintText(val text: String) : UIEvent()
    data class ChangeEmail(val email: String) : UIEvent()
    object ClickPhoneNumber : UIEvent()
    data class ChangedPhone(val code: String, val number: String) : UIEvent()
    object ClickGoToEmailSettingsButton : UIEvent()
    object ClickSendButton : UIEvent()
}
