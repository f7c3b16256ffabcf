/*
 * Holds the immutable state of the chat screen: the member's gender, the chat's access state,
 * loading flags, and UiDetails with each bar, dialog and menu the screen may show. Every field has
 * a default, so ViewModel() is the first state: female gender, ChatState.Initialization, not
 * loaded, nothing visible. As data classes they compare by value and are changed through copy().
 */
package com.bratevan.net.presentation.main.chat

import belrevia.core.utils.domain.models.Gender
import belrevia.feature.like_or_not.impl.presentation.MatchLikesDialogUsersData
import com.bratevan.net.presentation.main.chat.composables.ChatContextMenuItem
import com.bratevan.net.presentation.main.chat.composables.ChatState
import com.bratevan.net.presentation.main.chat.composables.ChatTopBarData
import com.bratevan.net.presentation.main.chat.composables.ConfirmDialogData
import com.bratevan.net.presentation.main.chat.composables.MessageBarMode
import com.bratevan.net.presentation.main.chat.composables.MessagesFilterDialogState
import com.bratevan.net.presentation.main.chat.composables.OkDialogData
import com.bratevan.net.presentation.main.chat.composables.VipSubscriptionPromotionData

/** What the chat screen shows. */
data class ViewModel(
    val currentGender: Gender = Gender.Female,
    val chatState: ChatState = ChatState.Initialization,
    val uiDetails: UiDetails = UiDetails(),
    val isLoaded: Boolean = false,
    /** Received messages are on screen and not marked viewed yet. */
    val needMessagesViewing: Boolean = false
) {
    /**
     * Most dialogs keep their visibility inside their own data class rather than as a flag here;
     * the attach-photo menu and the typing indicator are plain Booleans.
     */
    data class UiDetails(
        val topBarData: ChatTopBarData = ChatTopBarData(),
        val unreadMessagesCount: Int = 0,
        val isInitialized: Boolean = false,
        val messageInputText: String = "",
        val messageBarData: MessageBarData = MessageBarData(),
        val typingVisible: Boolean = false,
        val contextMenuDialogData: ContextMenuDialogData = ContextMenuDialogData(),
        val pickupLinesDialogData: PickupLinesDialogData = PickupLinesDialogData(),
        val attachPhotoMenuVisible: Boolean = false,
        val confirmDialogData: ConfirmDialogData = ConfirmDialogData(),
        val okDialogData: OkDialogData = OkDialogData(onClickDialogClose = UIEvent.ClickCloseDialogButton),
        val messagesFilterDialogState: MessagesFilterDialogState = MessagesFilterDialogState.Idle,
        val turnOnPushNotificationsData: TurnOnPushNotificationsData = TurnOnPushNotificationsData(),
        val matchLikesDialogUsersData: MatchLikesDialogUsersData? = null,
        val vipSubscriptionPromotion: VipSubscriptionPromotionData = VipSubscriptionPromotionData()
    ) {
        /**
         * The bar starts hidden and in WithoutVoice mode.
         */
        data class MessageBarData(val isVisible: Boolean = false, val mode: MessageBarMode = MessageBarMode.WithoutVoice)

        /**
         * Visibility and items are separate fields, so the menu can be hidden while keeping its
         * items, or shown with an empty list.
         */
        data class ContextMenuDialogData(val isVisible: Boolean = false, val menuItems: List<ChatContextMenuItem> = emptyList())

        data class PickupLinesDialogData(val isVisible: Boolean = false, val recommendedText: String = "")

        /**
         * All three texts default to empty strings, so showing the warning means setting isVisible
         * together with the texts.
         */
        data class TurnOnPushNotificationsData(
            val isVisible: Boolean = false,
            val text: String = "",
            val title: String = "",
            val buttonText: String = ""
        )
    }
}
