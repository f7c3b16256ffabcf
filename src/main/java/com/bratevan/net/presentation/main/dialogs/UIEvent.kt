/*
 * Events the conversation list screen sends, each of which BindingsFactory turns into one wish.
 * The objects carry no data; the data classes carry a filter index or the user id of the
 * long-pressed contact.
 */
package com.bratevan.net.presentation.main.dialogs

/** What the member does on the conversation list. */
sealed class UIEvent {
    object ClickMarkAllMessagesAsReadButton : UIEvent()
    object ClickConfirmMarkAllMessagesAsRead : UIEvent()
    object ClickCancelMarkAllMessagesAsRead : UIEvent()
    object ClickAllMessagesTab : UIEvent()
    object ClickNewMessagesTab : UIEvent()
    /**
     * index is a position in UsersFilter.values(), not an id.
     */
    data class ClickUserFilterValue(val index: Int) : UIEvent()
    object SwipeToRefresh : UIEvent()
    object ScrollToNextPortionLabel : UIEvent()
    data class LongClickContact(val userId: Int) : UIEvent()
    object ClickConfirmDeleteDialog : UIEvent()
    object ClickCancelDeleteDialog : UIEvent()
    object ClickBackPressedButton : UIEvent()
    object ClickClosePushNotifyWarningButton : UIEvent()
    object ClickTurnOnPushNotifyWarningButton : UIEvent()
    object UpdatePushNotifyWarningStatus : UIEvent()
}
