/*
 * Events from the inquiry form: three edits carry the new description text, phone code and number,
 * or subject id; six button taps carry nothing.
 */
package com.bratevan.net.presentation.main.help.inquiry

sealed class UIEvent {
    data class ChangeDescriptionText(val text: String) : UIEvent()
    data class ChangedPhone(val code: String, val number: String) : UIEvent()
    data class ChangedSubject(val id: Int) : UIEvent()
    object ClickBackButton : UIEvent()
    object ClickChangePhoneButton : UIEvent()
    object ClickChangeSubjectButton : UIEvent()
    object ClickGoToEmailSettingsButton : UIEvent()
    object ClickSendButton : UIEvent()
    object ClickSendingContinueButton : UIEvent()
}
