/*
 * Defines two closed sets of values for the chat. One set holds the one-off events the chat sends
 * to its screen. Each event is either a plain signal object or a data class carrying what the
 * target needs. The other set holds the entries of the chat's options menu. Adding a subclass to
 * either set breaks any exhaustive `when` over it until that `when` handles the new case.
 */
package com.bratevan.net.features.main.chat.attached

import belrevia.core.utils.domain.models.Gender
import belrevia.core.utils.domain.models.LikeStatus

/** One-off events of the chat for its screen. */
sealed class News {
    object ShowVoiceRecordHint : News()
    object TakePhoto : News()
    object OpenGallery : News()
    data class CopyUserIdToClipboard(val userId: Int) : News()
    /**
     * Gift store photos are a nullable list of `Photo` wrappers. The profile and report events
     * below carry a non-null list of plain url strings instead.
     */
    data class ShowGiftStoreScreen(
        val memberId: Int,
        val name: String,
        val gender: Gender,
        val photos: List<Photo>?,
        val photoUrl: String?
    ) : News()
    data class ShowProfileScreen(
        val memberId: Int,
        val name: String,
        val age: Int,
        val gender: Gender,
        val photoUrl: String?,
        val photos: List<String>
    ) : News()
    data class ShowReportScreen(
        val memberId: Int,
        val name: String,
        val photoUrl: String?,
        val age: Int,
        val photos: List<String>,
        val gender: Gender
    ) : News()
    data class CopyMessageText(val text: String) : News()
    object NavigateToMyPhotosScreen : News()
    object NavigateToSubscriptionStoreScreen : News()
    object GetCoins : News()
    object NavigateToBack : News()
    data class ShowMessage(val message: String) : News()
    object TurnOnPushNotify : News()
    object NetworkErrorPopup : News()
    data class ServiceErrorPopup(val message: String) : News()
    /** Long press on message [messageId]: which of copy / edit / remove it offers. */
    data class ShowMessageMenu(val messageId: Int, val canCopy: Boolean, val canEdit: Boolean, val canRemove: Boolean) : News()
    /** (preview, full) urls of an image to show over the whole screen. */
    data class ShowFullScreenImage(val image: Pair<String, String>) : News()
    object ScrollToBottom : News()
    object OpenEmailSettings : News()

    /**
     * Wraps a single url. It is nested in `News` but does not extend it, so it is never emitted as
     * an event on its own.
     */
    data class Photo(val url: String)
}

/** The items of the chat's options menu. */
sealed class ContextMenuItem {
    object ViewProfile : ContextMenuItem()
    /**
     * This is the only menu item that carries the member's gender, online flag and current like
     * status along with the id.
     */
    data class Like(val userId: Int, val gender: Gender, val isOnline: Boolean, val status: LikeStatus) : ContextMenuItem()
    object SendGift : ContextMenuItem()
    object AddToFavorite : ContextMenuItem()
    object RemoveFromFavorite : ContextMenuItem()
    object ShowImageMessages : ContextMenuItem()
    object MessageFilter : ContextMenuItem()
    /**
     * Holds the id to copy. `News.CopyUserIdToClipboard` carries the same kind of value toward the
     * screen.
     */
    data class CopyUserId(val id: Int) : ContextMenuItem()
    object Complain : ContextMenuItem()
    object Block : ContextMenuItem()
    object Cancel : ContextMenuItem()
}
