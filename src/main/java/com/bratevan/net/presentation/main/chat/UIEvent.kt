/*
 * Lists every input the chat screen can send, grouped by the part of the screen it comes from.
 * Objects are single-instance events with nothing to carry. Data classes carry the message id,
 * text, file, image or setting the handler needs, and they compare by value, so two long clicks on
 * the same message are equal events.
 */
package com.bratevan.net.presentation.main.chat

/** What the member does in the chat. */
sealed class UIEvent {
    // list
    object ScrolledToNextPortion : UIEvent()
    object MessagesViewing : UIEvent()
    /**
     * These message events name a message by its Int messageId; ClickRetrySendMessage instead
     * names it by a String localId.
     */
    data class LongClickMessage(val messageId: Int) : UIEvent()
    data class ClickImageMessage(val messageId: Int) : UIEvent()
    data class ClickCopyMessage(val messageId: Int) : UIEvent()
    data class ClickEditMessage(val messageId: Int) : UIEvent()
    data class ClickRemoveMessage(val messageId: Int) : UIEvent()
    object ClickConfirmDeleteMessageButton : UIEvent()
    data class ClickRetrySendMessage(val localId: String) : UIEvent()
    object ClickRetrySendMessageButton : UIEvent()

    // top bar
    object ClickBackButton : UIEvent()
    object ClickAvatar : UIEvent()

    // message bar
    data class ChangeMessageText(val text: String) : UIEvent()
    object ClickSendMessageButton : UIEvent()
    object ClickCloseEditMessage : UIEvent()
    object ClickAttachPhotoButton : UIEvent()
    object ClickPickupLineIcon : UIEvent()
    object ShowVoiceRecordHint : UIEvent()
    data class ClickSendVoiceMessageButton(val path: String) : UIEvent()

    // attach photo
    object ClickAttachPhotoMenuDismissButton : UIEvent()
    object ClickTakePhotoButton : UIEvent()
    object ClickAttachPhotoFromGalleryButton : UIEvent()
    /** (file path, content uri) and (width, height) of the image. */
    data class ReceivedImageFromCamera(val image: Pair<String, String>, val size: Pair<Int, Int>) : UIEvent()
    /**
     * The pair layout is the same as in ReceivedImageFromCamera: the file path then the content
     * uri, and the width then the height.
     */
    data class ReceivedImageFromGallery(val image: Pair<String, String>, val size: Pair<Int, Int>) : UIEvent()
    object ClickAllowImageButton : UIEvent()
    object ClickDisallowImageButton : UIEvent()

    // pickup lines
    object ClickCloseWelcomePhraseButton : UIEvent()
    object ClickTakeWelcomePhraseButton : UIEvent()
    object ClickRefreshWelcomePhraseButton : UIEvent()
    object ClickRefreshPickupLines : UIEvent()
    /**
     * The closed chat's send button fills this from its pickup-line pair, with the first value as
     * chatId and the second as the text. That button sends nothing while the pair is null.
     */
    data class ClickSendPickupLines(val chatId: Int, val pickupLine: String) : UIEvent()

    // restrictions
    object ClickBuySubscriptionButton : UIEvent()
    object ClickOpenChatForCoinsButton : UIEvent()
    object ClickBlockUserButton : UIEvent()
    object ClickExitButton : UIEvent()
    object ClickAddPhotoButton : UIEvent()
    object ClickConfirmEmailButton : UIEvent()
    object ClickSendGiftButton : UIEvent()
    object ClickRefreshScreenButton : UIEvent()

    // options menu
    object ClickContextMenuDismissButton : UIEvent()
    object ClickContextViewProfileButton : UIEvent()
    object ClickContextLikeButton : UIEvent()
    object ClickContextSendGiftButton : UIEvent()
    object ClickContextAddToFavoriteButton : UIEvent()
    object ClickContextRemoveFromFavoriteButton : UIEvent()
    object ClickContextShowImageMessagesButton : UIEvent()
    object ClickContextChangeFilterButton : UIEvent()
    object ClickContextCopyUserIdButton : UIEvent()
    object ClickContextComplainButton : UIEvent()
    object ClickContextBlockButton : UIEvent()
    object ClickConfirmBlockUserButton : UIEvent()
    data class SwitchMessageFilterSetting(val settingId: String, val value: Boolean) : UIEvent()

    // dialogs and warnings
    object ClickCloseDialogButton : UIEvent()
    object ClickCloseMatchLikesButton : UIEvent()
    object ClickClosePushNotifyWarningButton : UIEvent()
    object ClickGoToSettingsPushNotifyButton : UIEvent()
    object UpdatePushNotifyWarningStatus : UIEvent()
}
