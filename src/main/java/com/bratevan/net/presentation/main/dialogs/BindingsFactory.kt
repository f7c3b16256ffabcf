/*
 * Connects DialogsFragment to DialogsFeature. Events become wishes through toWish, states become
 * the screen's model through a ViewModelTransformer built on the fragment's resources, and news
 * goes to the fragment's newsConsumer.
 */
package com.bratevan.net.presentation.main.dialogs

import belrevia.feature.chat_list.api.models.MessagesFilter
import belrevia.feature.chat_list.api.models.UsersFilter
import com.bratevan.net.features.main.dialogs.DialogsFeature
import com.bratevan.net.features.main.dialogs.DialogsFeature.Wish

/** Joins the conversation list screen to its feature. */
class BindingsFactory(private val feature: DialogsFeature) {

    fun setup(fragment: DialogsFragment) {
        // Reads fragment.resources, so this must run while the fragment is attached.
        fragment.bind(feature, ::toWish, ViewModelTransformer(fragment.resources), fragment.newsConsumer)
    }

    private fun toWish(event: UIEvent): Wish = when (event) {
        UIEvent.ClickMarkAllMessagesAsReadButton -> Wish.AskMarkAllRead
        UIEvent.ClickConfirmMarkAllMessagesAsRead -> Wish.ConfirmMarkAllRead
        // Both cancel buttons send the same CloseDialog wish.
        UIEvent.ClickCancelMarkAllMessagesAsRead, UIEvent.ClickCancelDeleteDialog -> Wish.CloseDialog
        UIEvent.ClickAllMessagesTab -> Wish.ChangeMessagesFilter(MessagesFilter.All)
        UIEvent.ClickNewMessagesTab -> Wish.ChangeMessagesFilter(MessagesFilter.NewOnly)
        is UIEvent.ClickUserFilterValue -> Wish.ChangeUsersFilter(UsersFilter.values()[event.index])
        UIEvent.SwipeToRefresh -> Wish.Refresh
        // Reaching the end-of-list label is what asks for the next page.
        UIEvent.ScrollToNextPortionLabel -> Wish.LoadNextPage
        is UIEvent.LongClickContact -> Wish.AskDelete(event.userId)
        UIEvent.ClickConfirmDeleteDialog -> Wish.ConfirmDelete
        UIEvent.ClickBackPressedButton -> Wish.Back
        UIEvent.ClickClosePushNotifyWarningButton -> Wish.ClosePushWarning
        UIEvent.ClickTurnOnPushNotifyWarningButton -> Wish.TurnOnPush
        UIEvent.UpdatePushNotifyWarningStatus -> Wish.UpdatePushStatus
    }
}
