/*
 * Immutable state of the conversation list. Every field has a default, so ViewModel() is the empty
 * screen: first filter tabs, no contacts, no loading, no error, no dialog and the push warning
 * hidden.
 */
package com.bratevan.net.presentation.main.dialogs

import belrevia.core.utils.presentation.common.ContactItemData
import belrevia.core.utils.presentation.common.NotSuccessPlaceholderData
import belrevia.feature.advertising.impl.presentation.AdvertisingUIData
import com.bratevan.net.presentation.main.chat.composables.ConfirmDialogData

/** What the conversation list shows. */
data class ViewModel(
    val usersFilterIndex: Int = 0,
    val messagesFilterIndex: Int = 0,
    val contacts: List<ContactItemData> = emptyList(),
    /** Ads by the index of the row they follow. */
    val ads: Map<Int, AdvertisingUIData>? = null,
    val regularAds: List<Pair<Int, AdvertisingUIData>>? = null,
    val loading: Loading = Loading.None,
    val isPushAvailable: Boolean = true,
    val error: NotSuccessPlaceholderData? = null,
    val isSearchVisible: Boolean = false,
    val turnOnPushNotificationsData: TurnOnPushNotificationsData = TurnOnPushNotificationsData(),
    val modalDialog: ModalDialog = ModalDialog.None,
    val isReadAllMessageButtonVisible: Boolean = false,
    /** True while no further page may be asked for (one is loading, or all are loaded). */
    val hasNextPortionLabel: Boolean = true
) {
    /**
     * Where the spinner is shown: nowhere, centred, or at the bottom of the list.
     */
    sealed class Loading {
        object None : Loading()
        object Centered : Loading()
        object Bottom : Loading()
    }

    /**
     * The defaults keep the warning hidden, with empty texts and no icon.
     */
    data class TurnOnPushNotificationsData(
        val isVisible: Boolean = false,
        val title: String = "",
        val subtitle: String = "",
        val confirmButtonTitle: String = "",
        val icon: Int? = null
    )

    /**
     * Holding a single value means at most one modal dialog is open at a time; each confirm dialog
     * carries its own ConfirmDialogData.
     */
    sealed class ModalDialog {
        object None : ModalDialog()
        data class DeleteDialog(val data: ConfirmDialogData) : ModalDialog()
        data class MarkAllMessagesAsRead(val data: ConfirmDialogData) : ModalDialog()
    }
}
