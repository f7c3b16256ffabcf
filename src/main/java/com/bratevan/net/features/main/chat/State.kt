/*
 * Holds everything the chat screen shows and the feature needs: the member, the message list, the
 * input mode, the open dialog, the restriction on sending, and flags for likes, favorites, photos
 * and the push warning. The reducer only ever copies it, and the actor reads it to guard events
 * such as confirmations tied to an open dialog and page requests. The nested types describe each
 * part, including the uploads kept so a failed photo or voice message can be sent again.
 */
package com.bratevan.net.features.main.chat

import belrevia.core.profile.api.domain.models.SubscriptionButtonOption
import belrevia.core.utils.domain.models.Gender
import belrevia.core.utils.domain.models.profile.OnlineStatus
import belrevia.feature.app_settings.api.domain.models.SettingsBlock
import com.bratevan.net.features.main.chat.attached.ContextMenuItem
import com.bratevan.net.models.entities.main.chat.Message
import com.bratevan.net.models.entities.main.profiles.memberprofile.Profile

/** The chat with one member. */
data class State(
    val userInfo: UserInfo? = null,
    val restriction: Restriction = Restriction.Loading,
    val messages: Messages,
    val commonInterests: CommonInterests? = null,
    val subscriptionButtonOption: SubscriptionButtonOption = SubscriptionButtonOption.Paid,
    val coins: Int = 0,
    /** The pickup line (id, text) that may be sent while only pickup lines are allowed. */
    val onlySuggestSendDetails: Pair<Int, String>? = null,
    val isEmailVerified: Boolean = true,
    val isMuted: Boolean = false,
    /** Received messages not marked viewed yet. */
    val unreadCount: Int = 0,
    val primaryStatus: PrimaryStatus = PrimaryStatus.Initilize,
    val messageInputType: MessageInputType = MessageInputType.Default,
    val draft: String = "",
    /** Longest voice message in milliseconds. */
    val maxVoiceLength: Long = 60_000L,
    val isTyping: Boolean = false,
    val dialog: Dialog? = null,
    val contextMenuItems: List<ContextMenuItem>? = null,
    val currentGender: Gender = Gender.Female,
    val notifications: Notifications = Notifications(false),
    val showMatchLikes: Boolean = false,
    val matchSubtitle: String = "",
    val isLoaded: Boolean = false,
    val isLoadingPage: Boolean = false,
    val likeStatus: belrevia.core.utils.domain.models.LikeStatus = belrevia.core.utils.domain.models.LikeStatus.None,
    val isFavorite: Boolean = false,
    val photosAllowed: Boolean = true,
    /** Photos and voice messages being sent, by local id, kept for a retry. */
    val uploads: Map<String, Upload> = emptyMap()
) {
    /**
     * Kept from the first send until MessageSent, and reused as is on each retry; voice uploads
     * have width and height 0.
     */
    data class Upload(val path: String, val width: Int, val height: Int, val voice: Boolean)

    /**
     * Before the first load this comes from the initial type with role User, no online status and
     * no photos; a load replaces it.
     */
    data class UserInfo(
        val gender: Gender,
        val name: String?,
        val age: Int,
        val city: String,
        val role: Profile.Role,
        val onlineStatus: OnlineStatus?,
        val isVerified: Boolean,
        val avatar: String?,
        val photos: List<String> = emptyList()
    )

    /** [id] is the other member's id; [list] oldest first. */
    data class Messages(val id: Int, val list: List<Message> = emptyList(), val hasMore: Boolean = false)

    data class CommonInterests(val title: String, val text: String)

    /**
     * isEnabled is whether the push warning is shown. It starts true when push is unavailable, and
     * once closed it is never turned back on.
     */
    data class Notifications(val isEnabled: Boolean)

    /**
     * Only a successful load sets Loaded; a failed load leaves Initilize while isLoaded becomes
     * true.
     */
    enum class PrimaryStatus { Initilize, Loaded }

    /**
     * The input mode decides where typed text goes and what the send button does.
     */
    sealed class MessageInputType {
        object Default : MessageInputType()

        /** Editing message [messageId]: [text] is the field's text, [editText] the original. */
        data class Edit(val messageId: Int, val text: String, val editText: String) : MessageInputType()
    }

    /** What the member may do in this chat. */
    sealed class Restriction {
        /**
         * The restriction until the first load answers.
         */
        object Loading : Restriction()
        object WithNoRestriction : Restriction()
        object WithoutRecordVoice : Restriction()
        data class ReadOnly(val text: String) : Restriction()
        data class ReadOnlyRequiredSubscription(val text: String) : Restriction()
        data class ChatForCoins(val text: String, val coins: Int) : Restriction()
        data class ClosedAvailalbeOnlySuggestSend(val text: String) : Restriction()
        data class ClosedBlocked(val text: String) : Restriction()
        data class ClosedFilter(val text: String) : Restriction()
        data class ClosedFilterWithAddPhoto(val text: String) : Restriction()
        data class ClosedIgnoring(val text: String) : Restriction()
        data class ClosedLimitReached(val text: String) : Restriction()
        data class ClosedRequiredEmailVerification(val text: String) : Restriction()
        data class ClosedRequiredSubscription(val text: String) : Restriction()
        data class ClosedWithAbilitySendGift(val text: String) : Restriction()
        /**
         * Set when the load fails with an IOException; the refresh button loads again.
         */
        object NetworkError : Restriction()
        /**
         * UserError comes from a ServerAnswerError marked as a user error, and Other from any
         * remaining failure, both with the error's message.
         */
        data class UserError(val text: String) : Restriction()
        data class Other(val text: String) : Restriction()
    }

    /**
     * At most one dialog is open at a time; ShowDialog(null) closes it.
     */
    sealed class Dialog {
        object ContextMenu : Dialog()
        /**
         * Its text goes into the input when taken.
         */
        data class PickupLines(val id: Int, val text: String) : Dialog()
        object AttachPhotoMenu : Dialog()
        object PreventBlockUser : Dialog()
        /**
         * Holds the message id until deletion is confirmed.
         */
        data class PreventRemovingMessage(val messageId: Int) : Dialog()
        object AllowPhotos : Dialog()
        /**
         * Opened when a photo or voice send fails; its local id is what the retry button sends
         * again.
         */
        data class ErrorUploadWithRetry(val text: String, val localId: String) : Dialog()
        data class ErrorUpload(val text: String) : Dialog()
        /**
         * Shows Loading while the settings are fetched, then Success or Error; switching a setting
         * replaces it with Success.
         */
        data class MessagesFilter(val state: State) : Dialog() {
            sealed class State {
                object Loading : State()
                data class Error(val text: String) : State()
                data class Success(val data: SettingsBlock) : State()
            }
        }
    }
}
