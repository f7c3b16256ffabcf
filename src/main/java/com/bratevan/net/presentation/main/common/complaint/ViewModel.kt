/*
 * Immutable snapshot of the report screen. The fragment's watcher redraws only the parts that
 * change, and the fields grouped in each nested class are applied together.
 */
package com.bratevan.net.presentation.main.common.complaint

import belrevia.core.utils.domain.models.Gender

/** What the report screen shows; colours are resolved colour values, visibilities View constants. */
data class ViewModel(
    val user: UserInfo,
    val complaintText: String,
    val complaintTextColor: Int,
    val phoneNumber: String,
    val phoneNumberTextColor: Int,
    val email: String,
    val emailTextColor: Int,
    val isGoToEmailSettings: Boolean,
    val emailSettingsMessage: String?,
    val sendButtonStatus: SendButtonStatus,
    val visibilities: Visibilities
) {
    /**
     * gender is used only to pick the placeholder avatar when the photo fails to load.
     */
    data class UserInfo(val name: String, val photoPreviewUrl: String?, val statusText: String, val gender: Gender)

    data class SendButtonStatus(val isEnabled: Boolean, val text: String)

    data class Visibilities(val phoneNumberVisibility: Int, val emailVisibility: Int, val progressBarVisibility: Int)
}
