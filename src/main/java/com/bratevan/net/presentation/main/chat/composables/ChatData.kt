package com.bratevan.net.presentation.main.chat.composables

import com.bratevan.net.presentation.main.chat.UIEvent
import com.bratevan.net.presentation.main.chat.composables.messages.ControlButtonState
import com.bratevan.net.presentation.main.chat.composables.messages.MessageType
import belrevia.core.utils.domain.models.Gender
import belrevia.core.utils.presentation.common.composables.AbonementButtonType
import belrevia.core.utils.presentation.models.LikeStatus

/** What the body of the chat shows, by the member's rights in it. */
sealed class ChatState {
    object Initialization : ChatState()
    data class FullAccess(val id: Int, val messagesData: MessagesData) : ChatState()
    data class ReadOnly(val userId: Int, val messagesData: MessagesData, val readOnlyWarningText: String) : ChatState()
    data class ReadOnlyWithBuySubscription(
        val userId: Int,
        val messagesData: MessagesData,
        val canBuySubscription: Boolean,
        val onClickBuySubscription: UIEvent
    ) : ChatState()
    data class ClosedDefault(val data: ClosedChatDetailsData) : ChatState()
    data class ClosedRequiredSubscription(val data: String) : ChatState()
    data class ClosedRequiredSubscriptionOrRewarded(val dialogText: String) : ChatState()
    data class ClosedAvailalbeOnlySuggestSend(val data: OnlySuggestSendDetailsData) : ChatState()
    data class ClosedRequiredSubscriptionOrCoins(val data: NeedAbonementOrCoinsUiData) : ChatState()
    object ClosedNeedEmailVerification : ChatState()
    object ClosedLimitReached : ChatState()
    object ClosedBlocked : ChatState()
    object ClosedFilter : ChatState()
    object ClosedFilterAbilitySendGift : ChatState()
    object ClosedFilterNeedPhoto : ChatState()

    /** A closed chat's panel: icon, title, text and the button's title and event. */
    data class ClosedChatDetailsData(
        val emailConfirmationVisible: Boolean = false,
        val warningIconResId: Int,
        val warningTitle: Int,
        val warningText: String,
        val buttonText: Int?,
        val onClickButton: UIEvent,
        val isLoadingButton: Boolean = false
    )

    /** Only pickup lines may be sent: the warning and the line on offer (id, text). */
    data class OnlySuggestSendDetailsData(val warningText: String, val details: Pair<Int, String>?)
}

/** Messages by day label (newest day first, newest message first within a day). */
data class MessagesData(
    val messages: Map<String, List<MessageType>>? = null,
    val commonInterestsData: CommonInterestsData = CommonInterestsData(),
    val hasMore: Boolean = false
)

data class CommonInterestsData(
    val hasInterests: Boolean = false,
    val interestsData: String = "",
    val description: String = ""
)

data class ChatTopBarData(
    val title: String = "",
    val onlineStatus: String = "",
    val isOnline: Boolean = false,
    val isMuted: Boolean = false,
    val isVerified: Boolean = false,
    val avatarUri: String = "",
    val partnerGendet: ChatTopBarData.Gender = ChatTopBarData.Gender.Female,
    val isTyping: Boolean = false
) {
    sealed class Gender {
        object Male : Gender()
        object Female : Gender()
    }
}

sealed class ChatTopBarEvent {
    object AvatarClick : ChatTopBarEvent()
    object BackClick : ChatTopBarEvent()
}

/** A question with yes / no; each button (and closing) sends its event. */
data class ConfirmDialogData(
    val isVisible: Boolean = false,
    val warnText: String = "",
    val onClickDialogClose: UIEvent? = null,
    val onClickConfirm: UIEvent? = null,
    val onClickCancel: UIEvent? = null,
    val cancelText: String? = null,
    val confirmText: String? = null
)

data class OkDialogData(
    val isVisible: Boolean = false,
    val warnText: String = "",
    val onClickDialogClose: UIEvent
)

sealed class MessageBarMode {
    /** Text and voice; voice messages up to [maxRecordDuration] ms (0: no limit). */
    data class Default(val maxRecordDuration: Long) : MessageBarMode()
    object WithoutVoice : MessageBarMode()
    /** Editing a message whose text was [text]. */
    data class Edit(val text: String) : MessageBarMode()
}

sealed class ChatContextMenuItem {
    abstract val event: UIEvent

    data class Default(val text: String, override val event: UIEvent) : ChatContextMenuItem()

    data class Like(
        val userId: Int,
        val isMatch: Boolean,
        val gender: Gender,
        val isOnline: Boolean,
        val likeStatus: LikeStatus,
        override val event: UIEvent = UIEvent.ClickContextLikeButton
    ) : ChatContextMenuItem()
}

data class MessagesFilterDialogItem(val id: String, val title: String, val description: String, val checked: Boolean)

sealed class MessagesFilterDialogState {
    object Idle : MessagesFilterDialogState()
    object Loading : MessagesFilterDialogState()
    data class Error(val text: String) : MessagesFilterDialogState()
    data class Success(val title: String, val items: List<MessagesFilterDialogItem>) : MessagesFilterDialogState()
}

/** The chat may be opened with a subscription or for [coinsAmount] coins (the member has [userCoinsAmount]). */
data class NeedAbonementOrCoinsUiData(
    val description: String,
    val abonementButtonType: AbonementButtonType,
    val coinsAmount: Int,
    val userCoinsAmount: Int,
    val canConversation: Boolean
)

/** The VIP offer dialog (nothing in the chat's state asks for it). */
data class VipSubscriptionPromotionData(val isVisible: Boolean = false)

/** Voice players of the chat by message id. */
data class VoiceMessagesState(val items: Map<Int, Item> = emptyMap()) {
    data class Item(
        val progress: Float? = null,
        val duration: String = "0:00",
        val control: ControlButtonState = ControlButtonState.Paused
    )
}

sealed class VoiceUIEvent {
    /** A voice message is on screen: its length is wanted. */
    data class Show(val messageId: Int) : VoiceUIEvent()
    data class Play(val messageId: Int) : VoiceUIEvent()
    data class Pause(val messageId: Int) : VoiceUIEvent()
}
