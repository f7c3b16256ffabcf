/*
 * Converts the chat feature's State into the ViewModel the chat screen draws. invoke chooses
 * exactly one ChatState from state.restriction: loading, full access, read-only or one of several
 * closed forms. Where messages are shown, it builds them through toMessageType and groups them
 * under day labels from formatDateLabel. It then derives the top bar, the message bar, the context
 * menu and the dialogs from the same State; the dialogs keyed on state.dialog can only match one
 * value at a time. The fragment is the only thing held, and it is used only to resolve string
 * resources, so invoke needs a fragment that is attached to a context.
 */
package com.bratevan.net.presentation.main.chat

import arab.dating.app.ahlam.net.R
import com.bratevan.net.features.main.chat.State
import com.bratevan.net.features.main.chat.attached.ContextMenuItem
import com.bratevan.net.models.entities.main.chat.Message
import com.bratevan.net.models.entities.main.profiles.memberprofile.Profile
import com.bratevan.net.presentation.main.chat.composables.ChatContextMenuItem
import com.bratevan.net.presentation.main.chat.composables.ChatState
import com.bratevan.net.presentation.main.chat.composables.ChatTopBarData
import com.bratevan.net.presentation.main.chat.composables.CommonInterestsData
import com.bratevan.net.presentation.main.chat.composables.ConfirmDialogData
import com.bratevan.net.presentation.main.chat.composables.MessageBarMode
import com.bratevan.net.presentation.main.chat.composables.MessagesData
import com.bratevan.net.presentation.main.chat.composables.MessagesFilterDialogItem
import com.bratevan.net.presentation.main.chat.composables.MessagesFilterDialogState
import com.bratevan.net.presentation.main.chat.composables.NeedAbonementOrCoinsUiData
import com.bratevan.net.presentation.main.chat.composables.OkDialogData
import com.bratevan.net.presentation.main.chat.composables.messages.ImageMessageData
import com.bratevan.net.presentation.main.chat.composables.messages.MessageStatus
import com.bratevan.net.presentation.main.chat.composables.messages.MessageType
import com.bratevan.net.presentation.main.chat.composables.messages.TextMessageData
import belrevia.core.profile.api.domain.models.SubscriptionButtonOption
import belrevia.core.utils.domain.models.Gender
import belrevia.core.utils.domain.models.LikeStatus
import belrevia.core.utils.domain.models.profile.OnlineStatus
import belrevia.core.utils.presentation.common.composables.AbonementButtonType
import belrevia.feature.app_settings.api.domain.models.SettingsBlock
import belrevia.feature.like_or_not.impl.presentation.MatchLikesDialogUsersData
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Implements the function type (State) -> ViewModel, so an instance can be passed anywhere a plain
 * state-to-view-model mapping function is expected. Every call reads the current clock (for the
 * day labels) and the fragment's resources, so the same State can give different labels on
 * different days or in different locales.
 */
class ViewModelTransformer(private val fragment: ChatFragment) : (State) -> ViewModel {

    // Day label for a message: "today", "yesterday" or the formatted date.
    private fun formatDateLabel(timestamp: Long): String {
        // Calendar.getInstance uses the default time zone and locale, so the day a message falls
        // on is the device's local day, not a UTC day.
        val messageCalendar = Calendar.getInstance().apply {
            timeInMillis = timestamp
        }
        val msgYear = messageCalendar.get(Calendar.YEAR)
        val msgMonth = messageCalendar.get(Calendar.MONTH)
        // DAY_OF_YEAR runs from 1 upward across the whole year. It is read alongside MONTH so that
        // the today/yesterday check can compare plain integers.
        val msgDay = messageCalendar.get(Calendar.DAY_OF_YEAR)

        // A second calendar with the current time gives the reference values. Labels are therefore
        // recomputed against "now" every time invoke runs.
        val todayCalendar = Calendar.getInstance().apply {
            time = Date()
        }
        val todayYear = todayCalendar.get(Calendar.YEAR)
        val todayMonth = todayCalendar.get(Calendar.MONTH)
        val todayDay = todayCalendar.get(Calendar.DAY_OF_YEAR)

        // Checks run from coarse to fine: year, then month, then day of year. Messages from
        // another year get the long "d MMM yyyy" pattern, and those from this year get "d MMM".
        // For example, with today on day 64 (5 March) of the current year, a message on day 64
        // gives "today" and one on day 63 (4 March) gives "yesterday". One on 20 February of this
        // year gives something like "20 Feb", and one from last year gives something like "20 Feb
        // 2023", depending on the locale.
        return when {
            msgYear == todayYear -> {
                when {
                    // The today and yesterday labels are only reached when the month also matches.
                    // A message whose month differs from the current month falls through to the
                    // plain date format, even if its day of year is one less than today's.
                    msgMonth == todayMonth -> {
                        when (msgDay) {
                            // Resource strings are resolved through the fragment, so the labels
                            // follow the app's current language.
                            todayDay -> fragment.getString(R.string.today)
                            // todayDay - 1 is an ordinary when branch condition, evaluated against
                            // msgDay like the constant above it.
                            todayDay - 1 -> fragment.getString(R.string.yesterday)
                            else -> SimpleDateFormat("d MMM", Locale.getDefault()).format(Date(timestamp))
                        }
                    }
                    else -> SimpleDateFormat("d MMM", Locale.getDefault()).format(Date(timestamp))
                }
            }
            else -> SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(Date(timestamp))
        }
    }

    /**
     * Maps the outgoing-message delivery status from the model to the UI's status. Sending, Sent
     * and Read are singletons matched by equality. Error is a class, so it is matched with is and
     * any details it carries are dropped. The when is exhaustive, so a new Status subtype will not
     * compile until a branch is added here.
     */
    private fun toMessageStatus(status: Message.Direction.Outbox.Status): MessageStatus {
        return when (status) {
            Message.Direction.Outbox.Status.Sending -> MessageStatus.Sending
            Message.Direction.Outbox.Status.Sent -> MessageStatus.Sent
            Message.Direction.Outbox.Status.Read -> MessageStatus.Read
            is Message.Direction.Outbox.Status.Error -> MessageStatus.Error
        }
    }

    /**
     * Chooses one of eight UI message variants from two independent axes: the direction (inbox or
     * outbox) and the content type (text, photo, voice or deleted). Every variant carries id,
     * localId and date. Only outbox variants other than Deleted also carry a MessageStatus, and
     * Voice variants carry no content data at all.
     */
    private fun toMessageType(message: Message): MessageType {
        // The explicit casts inside each branch repeat the check that selected the branch. They
        // rely on message.type and message.direction being read again with the same value.
        return when (message.direction) {
            is Message.Direction.Inbox -> {
                // Inbox photo messages show blurredUrl when the photo is flagged blurred and url
                // otherwise, while the isBlurred flag and the width/height pair are passed through
                // unchanged.
                when (message.type) {
                    is Message.Type.Text -> MessageType.TextMessageIn(
                        message.id,
                        message.localId,
                        message.date,
                        TextMessageData(
                            (message.type as Message.Type.Text).text,
                            (message.type as Message.Type.Text).isEdited
                        )
                    )
                    is Message.Type.Photo -> MessageType.ImageMessageIn(
                        message.id,
                        message.localId,
                        message.date,
                        ImageMessageData(
                            if ((message.type as Message.Type.Photo).photo.isBlurred) {
                                (message.type as Message.Type.Photo).photo.blurredUrl
                            } else {
                                (message.type as Message.Type.Photo).photo.url
                            },
                            (message.type as Message.Type.Photo).photo.isBlurred,
                            Pair(
                                (message.type as Message.Type.Photo).photo.width,
                                (message.type as Message.Type.Photo).photo.height
                            )
                        )
                    )
                    is Message.Type.Voice -> MessageType.VoiceMessageIn(
                        message.id,
                        message.localId,
                        message.date
                    )
                    // Deleted is an object, matched by equality, and keeps only the identity and
                    // date fields, so the deleted bubble still sits at its original position in
                    // the list.
                    Message.Type.Deleted -> MessageType.DeletedMessageIn(
                        message.id,
                        message.localId,
                        message.date
                    )
                }
            }
            is Message.Direction.Outbox -> {
                // The outbox branches mirror the inbox ones but add toMessageStatus of the outbox
                // status. Outgoing photos always use photo.url, even when isBlurred is true.
                when (message.type) {
                    is Message.Type.Text -> MessageType.TextMessageOut(
                        message.id,
                        message.localId,
                        message.date,
                        toMessageStatus((message.direction as Message.Direction.Outbox).status),
                        TextMessageData(
                            (message.type as Message.Type.Text).text,
                            (message.type as Message.Type.Text).isEdited
                        )
                    )
                    is Message.Type.Photo -> MessageType.ImageMessageOut(
                        message.id,
                        message.localId,
                        message.date,
                        toMessageStatus((message.direction as Message.Direction.Outbox).status),
                        ImageMessageData(
                            (message.type as Message.Type.Photo).photo.url,
                            (message.type as Message.Type.Photo).photo.isBlurred,
                            Pair(
                                (message.type as Message.Type.Photo).photo.width,
                                (message.type as Message.Type.Photo).photo.height
                            )
                        )
                    )
                    is Message.Type.Voice -> MessageType.VoiceMessageOut(
                        message.id,
                        message.localId,
                        message.date,
                        toMessageStatus((message.direction as Message.Direction.Outbox).status)
                    )
                    // An outgoing deleted message gets no MessageStatus, unlike the other outbox
                    // variants, so no delivery status is passed for it.
                    Message.Type.Deleted -> MessageType.DeletedMessageOut(
                        message.id,
                        message.localId,
                        message.date
                    )
                }
            }
        }
    }

    /**
     * Builds the whole screen model from one State in a single pass. Each nested block below reads
     * only State fields and the fragment's resources. isLoaded is passed through as is, and
     * needMessagesViewing is true only when the state is loaded and unreadCount is above zero. For
     * example, loaded with 3 unread gives true, and loaded with 0 unread gives false.
     */
    override fun invoke(state: State): ViewModel {
        // When userInfo is null, the gender falls back to Female. This is the same default used
        // for the top bar's partner gender further down. Dialog texts below read
        // state.currentGender instead of this value.
        val currentGender = state.userInfo?.gender ?: Gender.Female
        // Within the chatState branches that show messages, the list is reversed before it is
        // paired with day labels. groupBy keeps both the order in which keys first appear and the
        // order of items inside each key. For example, the list [m3 today, m2 today, m1 yesterday]
        // becomes [m1, m2, m3], which becomes {"yesterday": [m1], "today": [m2, m3]}. Messages are
        // grouped by the label text alone, so two messages whose label strings match always share
        // a group.
        return ViewModel(
            currentGender = currentGender,
            chatState = when (state.restriction) {
                // Loading is an object compared by equality. It yields Initialization, which
                // carries no messages.
                State.Restriction.Loading -> ChatState.Initialization
                // Both WithNoRestriction and WithoutRecordVoice show the full chat with common
                // interests. The voice difference is handled only by the message bar mode below.
                // When commonInterests is null, hasInterests is false and the title and
                // description become empty strings.
                State.Restriction.WithNoRestriction,
                State.Restriction.WithoutRecordVoice -> ChatState.FullAccess(
                    state.messages.id,
                    messagesData = MessagesData(
                        messages = state.messages.list.reversed().map { message ->
                            formatDateLabel(message.date) to toMessageType(message)
                        }.groupBy { it.first }.mapValues { it.value.map { it.second } },
                        commonInterestsData = CommonInterestsData(
                            hasInterests = (state.commonInterests != null),
                            interestsData = state.commonInterests?.title ?: "",
                            description = state.commonInterests?.text ?: ""
                        ),
                        hasMore = state.messages.hasMore
                    )
                )
                is State.Restriction.ReadOnly -> ChatState.ReadOnly(
                    userId = state.messages.id,
                    messagesData = MessagesData(
                        messages = state.messages.list.reversed().map { message ->
                            formatDateLabel(message.date) to toMessageType(message)
                        }
                            .groupBy { it.first }
                            .mapValues { it.value.map { it.second } },
                        hasMore = state.messages.hasMore,
                    ),
                    readOnlyWarningText = state.restriction.text,
                )
                is State.Restriction.ReadOnlyRequiredSubscription -> ChatState.ReadOnlyWithBuySubscription(
                    userId = state.messages.id,
                    messagesData = MessagesData(
                        messages = state.messages.list.reversed().map { message ->
                            formatDateLabel(message.date) to toMessageType(message)
                        }
                            .groupBy { it.first }
                            .mapValues { it.value.map { it.second } },
                        hasMore = state.messages.hasMore,
                    ),
                    canBuySubscription = true,
                    onClickBuySubscription = UIEvent.ClickBuySubscriptionButton
                )
                is State.Restriction.ChatForCoins -> ChatState.ClosedRequiredSubscriptionOrCoins(
                    data = NeedAbonementOrCoinsUiData(
                        description = state.restriction.text,
                        abonementButtonType = when (state.subscriptionButtonOption) {
                            // The subscription option only picks the button style for the coins
                            // screen. canConversation is true when the user's coins are at least
                            // the required amount. For example, 10 owned against 15 required gives
                            // false, and 15 against 15 gives true.
                            SubscriptionButtonOption.Free -> AbonementButtonType.Free
                            // This when over SubscriptionButtonOption has no else branch. Adding
                            // an option therefore needs a matching AbonementButtonType branch
                            // here.
                            SubscriptionButtonOption.Paid -> AbonementButtonType.Paid
                        },
                        coinsAmount = state.restriction.coins,
                        userCoinsAmount = state.coins,
                        canConversation = state.coins >= state.restriction.coins
                    )
                )
                is State.Restriction.ClosedAvailalbeOnlySuggestSend -> ChatState.ClosedAvailalbeOnlySuggestSend(
                    data = ChatState.OnlySuggestSendDetailsData(
                        warningText = state.restriction.text,
                        details = state.onlySuggestSendDetails
                    )
                )
                is State.Restriction.ClosedBlocked -> ChatState.ClosedDefault(
                    data = ChatState.ClosedChatDetailsData(
                        warningIconResId = R.mipmap.ic_msg_status_filter,
                        warningTitle = R.string.messages_blocked_by_contact_member,
                        warningText = state.restriction.text,
                        buttonText = R.string.block,
                        onClickButton = UIEvent.ClickBlockUserButton
                    )
                )
                is State.Restriction.ClosedFilter -> ChatState.ClosedDefault(
                    data = ChatState.ClosedChatDetailsData(
                        warningIconResId = R.mipmap.ic_msg_status_filter,
                        warningTitle = R.string.messages_filter_title,
                        warningText = state.restriction.text,
                        buttonText = R.string.close,
                        onClickButton = UIEvent.ClickExitButton
                    )
                )
                is State.Restriction.ClosedFilterWithAddPhoto -> ChatState.ClosedDefault(
                    data = ChatState.ClosedChatDetailsData(
                        warningIconResId = R.mipmap.ic_msg_status_filter,
                        warningTitle = R.string.messages_filter_title,
                        warningText = state.restriction.text,
                        buttonText = R.string.messages_filter_photo_func_button_title,
                        onClickButton = UIEvent.ClickAddPhotoButton
                    )
                )
                is State.Restriction.ClosedIgnoring -> ChatState.ClosedDefault(
                    data = ChatState.ClosedChatDetailsData(
                        warningIconResId = R.mipmap.ic_msg_status_filter,
                        warningTitle = R.string.service_temporarily_unavailable_title,
                        warningText = state.restriction.text,
                        buttonText = R.string.close,
                        onClickButton = UIEvent.ClickExitButton
                    )
                )
                is State.Restriction.ClosedLimitReached -> ChatState.ClosedDefault(
                    data = ChatState.ClosedChatDetailsData(
                        warningIconResId = R.mipmap.ic_msg_status_gift,
                        warningTitle = R.string.messages_limit,
                        warningText = state.restriction.text,
                        buttonText = R.string.close,
                        onClickButton = UIEvent.ClickExitButton
                    )
                )
                is State.Restriction.ClosedRequiredEmailVerification -> ChatState.ClosedDefault(
                    data = ChatState.ClosedChatDetailsData(
                        emailConfirmationVisible = state.isEmailVerified,
                        warningIconResId = R.mipmap.ic_msg_status_email_verified,
                        warningTitle = R.string.messages_email_verified_title,
                        warningText = state.restriction.text,
                        buttonText = R.string.messages_email_verified_title,
                        onClickButton = UIEvent.ClickConfirmEmailButton
                    )
                )
                is State.Restriction.ClosedRequiredSubscription -> ChatState.ClosedRequiredSubscription(
                    data = state.restriction.text
                )
                is State.Restriction.ClosedWithAbilitySendGift -> ChatState.ClosedDefault(
                    data = ChatState.ClosedChatDetailsData(
                        warningIconResId = R.mipmap.ic_msg_status_gift,
                        warningTitle = R.string.messages_filter_title,
                        warningText = state.restriction.text,
                        buttonText = R.string.messages_send_gift_button_title,
                        onClickButton = UIEvent.ClickSendGiftButton
                    )
                )
                // NetworkError is an object, so it has no text of its own. Its warning text comes
                // from a fixed resource string, and its button sends ClickRefreshScreenButton
                // rather than the exit event used by most closed states.
                State.Restriction.NetworkError -> ChatState.ClosedDefault(
                    data = ChatState.ClosedChatDetailsData(
                        warningIconResId = R.mipmap.ic_msg_status_filter,
                        warningTitle = R.string.service_temporarily_unavailable_title,
                        warningText = fragment.getString(R.string.service_temporarily_error_network),
                        buttonText = R.string.retry,
                        onClickButton = UIEvent.ClickRefreshScreenButton
                    )
                )
                is State.Restriction.UserError -> ChatState.ClosedDefault(
                    data = ChatState.ClosedChatDetailsData(
                        warningIconResId = R.mipmap.ic_msg_status_filter,
                        warningTitle = R.string.service_temporarily_unavailable_title,
                        warningText = state.restriction.text,
                        buttonText = R.string.close,
                        onClickButton = UIEvent.ClickExitButton
                    )
                )
                is State.Restriction.Other -> ChatState.ClosedDefault(
                    data = ChatState.ClosedChatDetailsData(
                        warningIconResId = R.mipmap.ic_msg_status_filter,
                        warningTitle = R.string.service_temporarily_unavailable_title,
                        warningText = state.restriction.text,
                        buttonText = R.string.close,
                        onClickButton = UIEvent.ClickExitButton
                    )
                )
            },
            uiDetails = ViewModel.UiDetails(
                topBarData = ChatTopBarData(
                    title = when (val userInfo = state.userInfo) {
                        // With no user info yet, the top bar title is an empty string.
                        null -> ""
                        else -> when (userInfo.role) {
                            // For the User role, the title joins name, age and city through a
                            // formatted resource string. Every other role shows only the name. The
                            // trailing elvis turns a null result of this inner when into an empty
                            // title.
                            Profile.Role.User -> fragment.getString(
                                R.string.join_string_integer_string_comma,
                                userInfo.name,
                                userInfo.age,
                                userInfo.city
                            )
                            else -> userInfo.name
                        } ?: ""
                    },
                    onlineStatus = state.userInfo?.onlineStatus?.text ?: "",
                    isOnline = (state.userInfo != null &&
                        state.userInfo.onlineStatus != null &&
                        state.userInfo.onlineStatus.status == OnlineStatus.Status.Online)
                                && !state.isMuted,
                    isMuted = state.isMuted,
                    isVerified = state.userInfo?.isVerified == true,
                    avatarUri = state.userInfo?.avatar ?: "",
                    isTyping = state.isTyping,
                    partnerGendet = when(state.userInfo?.gender) {
                        is Gender.Female -> ChatTopBarData.Gender.Female
                        is Gender.Male -> ChatTopBarData.Gender.Male
                        // With no partner gender known, the top bar falls back to Female, matching
                        // the default at the top of invoke. isOnline above additionally requires
                        // the chat not to be muted, so a muted online partner is shown as not
                        // online.
                        null -> ChatTopBarData.Gender.Female
                    }
                ),
                unreadMessagesCount = state.unreadCount,
                isInitialized = state.primaryStatus == State.PrimaryStatus.Initilize,
                messageInputText = when (state.messageInputType) {
                    is State.MessageInputType.Default -> state.draft
                    is State.MessageInputType.Edit -> state.messageInputType.text
                },
                messageBarData = ViewModel.UiDetails.MessageBarData(
                    isVisible = state.restriction == State.Restriction.WithNoRestriction
                            || state.restriction == State.Restriction.WithoutRecordVoice,
                    mode = when (state.messageInputType) {
                        is State.MessageInputType.Default -> when (state.restriction) {
                            // Voice recording is removed only in default input mode under
                            // WithoutRecordVoice; every other restriction gets a bar that allows
                            // voice up to maxVoiceLength. Edit mode ignores the restriction
                            // entirely and shows the edit bar with editText. The message bar
                            // itself is visible only for the same two restrictions that give full
                            // access.
                            State.Restriction.WithoutRecordVoice -> MessageBarMode.WithoutVoice
                            else -> MessageBarMode.Default(state.maxVoiceLength)
                        }
                        is State.MessageInputType.Edit -> MessageBarMode.Edit(state.messageInputType.editText)
                    }
                ),
                typingVisible = state.isTyping,
                contextMenuDialogData = ViewModel.UiDetails.ContextMenuDialogData(
                    isVisible = state.dialog == State.Dialog.ContextMenu,
                    menuItems = state.contextMenuItems?.map { item ->
                        when (item) {
                            // Each domain menu item becomes a labelled entry paired with the
                            // UIEvent it sends when tapped. The list keeps the order of
                            // state.contextMenuItems, and a null list becomes an empty menu. The
                            // menu is visible only while state.dialog equals ContextMenu.
                            ContextMenuItem.AddToFavorite -> ChatContextMenuItem.Default(
                                fragment.getString(R.string.context_item_add_to_favorites),
                                UIEvent.ClickContextAddToFavoriteButton
                            )
                            // Block here only sends ClickContextBlockButton. The confirmation text
                            // for blocking is built separately in the PreventBlockUser dialog
                            // below.
                            ContextMenuItem.Block -> ChatContextMenuItem.Default(
                                fragment.getString(R.string.context_item_block),
                                UIEvent.ClickContextBlockButton
                            )
                            // Cancel is a normal menu entry whose event is the same dismiss event
                            // used to close the menu.
                            ContextMenuItem.Cancel -> ChatContextMenuItem.Default(
                                fragment.getString(R.string.common_cancel),
                                UIEvent.ClickContextMenuDismissButton
                            )
                            // Complain sends its own event and has no confirmation dialog in this
                            // mapping.
                            ContextMenuItem.Complain -> ChatContextMenuItem.Default(
                                fragment.getString(R.string.context_item_complain),
                                UIEvent.ClickContextComplainButton
                            )
                            is ContextMenuItem.CopyUserId -> ChatContextMenuItem.Default(
                                fragment.getString(R.string.member_id_text, item.id),
                                UIEvent.ClickContextCopyUserIdButton
                            )
                            is ContextMenuItem.Like -> ChatContextMenuItem.Like(
                                userId = item.userId,
                                isMatch = item.status == LikeStatus.MatchLike,
                                gender = item.gender,
                                isOnline = item.isOnline,
                                likeStatus = when (item.status) {
                                    // The Like entry carries the user id, gender and online flag.
                                    // isMatch is true only for MatchLike. The domain LikeStatus is
                                    // translated one to one into the presentation module's
                                    // LikeStatus, which has the same three values.
                                    LikeStatus.Like -> belrevia.core.utils.presentation.models.LikeStatus.Like
                                    // MatchLike maps to MatchLike, the same case that sets isMatch
                                    // above.
                                    LikeStatus.MatchLike -> belrevia.core.utils.presentation.models.LikeStatus.MatchLike
                                    // None maps to None, so an unliked user still gets a Like
                                    // entry, with that state.
                                    LikeStatus.None -> belrevia.core.utils.presentation.models.LikeStatus.None
                                }
                            )
                            // MessageFilter opens the filter flow. Its loading, error and loaded
                            // states are then mapped by messagesFilterDialogState from
                            // State.Dialog.MessagesFilter.
                            ContextMenuItem.MessageFilter -> ChatContextMenuItem.Default(
                                fragment.getString(R.string.context_item_message_filter),
                                UIEvent.ClickContextChangeFilterButton
                            )
                            // Add-to-favourite and remove-from-favourite are separate items, so
                            // which one appears depends only on the items the State supplies.
                            ContextMenuItem.RemoveFromFavorite -> ChatContextMenuItem.Default(
                                fragment.getString(R.string.context_item_remove_from_favorites),
                                UIEvent.ClickContextRemoveFromFavoriteButton
                            )
                            // This gift entry sends a context-specific event, distinct from
                            // ClickSendGiftButton used by the ClosedWithAbilitySendGift screen.
                            ContextMenuItem.SendGift -> ChatContextMenuItem.Default(
                                fragment.getString(R.string.context_item_send_gift),
                                UIEvent.ClickContextSendGiftButton
                            )
                            // Showing image messages from the menu sends its own event. The
                            // allow/disallow question for images is the AllowPhotos confirm dialog
                            // below.
                            ContextMenuItem.ShowImageMessages -> ChatContextMenuItem.Default(
                                fragment.getString(R.string.context_item_show_image_messages),
                                UIEvent.ClickContextShowImageMessagesButton
                            )
                            // ViewProfile ends the exhaustive when over ContextMenuItem, so a new
                            // item type will not compile until it gets a label and event here.
                            ContextMenuItem.ViewProfile -> ChatContextMenuItem.Default(
                                fragment.getString(R.string.context_item_view_profile),
                                UIEvent.ClickContextViewProfileButton
                            )
                        }
                    } ?: emptyList()
                ),
                pickupLinesDialogData = ViewModel.UiDetails.PickupLinesDialogData(
                    isVisible = state.dialog is State.Dialog.PickupLines,
                    recommendedText = (state.dialog as? State.Dialog.PickupLines)?.text ?: "",
                ),
                attachPhotoMenuVisible = state.dialog == State.Dialog.AttachPhotoMenu,
                confirmDialogData = when (state.dialog) {
                    // The block warning is worded for the partner's gender and includes the
                    // partner's name. With no partner gender, the text is empty while the dialog
                    // is still marked visible.
                    State.Dialog.PreventBlockUser -> ConfirmDialogData(
                        isVisible = true,
                        warnText = when (state.userInfo?.gender) {
                            is Gender.Female -> fragment.getString(
                                R.string.confirm_block_contact_warning_female,
                                state.userInfo.name
                            )
                            is Gender.Male -> fragment.getString(
                                R.string.confirm_block_contact_warning_male,
                                state.userInfo.name
                            )
                            // The null branch is what the when over a nullable gender needs to be
                            // exhaustive.
                            null -> ""
                        },
                        onClickDialogClose = UIEvent.ClickCloseDialogButton,
                        onClickConfirm = UIEvent.ClickConfirmBlockUserButton
                    )
                    is State.Dialog.PreventRemovingMessage -> ConfirmDialogData(
                        isVisible = true,
                        warnText = when (state.currentGender) {
                            is Gender.Female -> fragment.getString(R.string.messages_dialog_confirm_remove_question_f)
                            is Gender.Male -> fragment.getString(R.string.messages_dialog_confirm_remove_question_m)
                        },
                        onClickDialogClose = UIEvent.ClickCloseDialogButton,
                        onClickConfirm = UIEvent.ClickConfirmDeleteMessageButton
                    )
                    // This dialog adds a cancel action that sends ClickDisallowImageButton, so
                    // closing the dialog and answering "no" are separate events. Its text is
                    // worded for the partner's gender.
                    State.Dialog.AllowPhotos -> ConfirmDialogData(
                        isVisible = true,
                        warnText = when (state.userInfo?.gender) {
                            is Gender.Female -> fragment.getString(R.string.context_titles_confirm_show_image_messages_f)
                            is Gender.Male -> fragment.getString(R.string.context_titles_confirm_show_image_messages_m)
                            null -> ""
                        },
                        onClickDialogClose = UIEvent.ClickCloseDialogButton,
                        onClickCancel = UIEvent.ClickDisallowImageButton,
                        onClickConfirm = UIEvent.ClickAllowImageButton,
                        cancelText = fragment.getString(R.string.no)
                    )
                    is State.Dialog.ErrorUploadWithRetry -> ConfirmDialogData(
                        isVisible = true,
                        warnText = state.dialog.text.ifEmpty { fragment.getString(R.string.popups_trial_tariff_titles_service_error_message) },
                        onClickDialogClose = UIEvent.ClickCloseDialogButton,
                        onClickConfirm = UIEvent.ClickRetrySendMessageButton,
                        cancelText = fragment.getString(R.string.ok),
                        confirmText = fragment.getString(R.string.retry)
                    )
                    else -> ConfirmDialogData()
                },
                okDialogData = when(state.dialog) {
                    is State.Dialog.ErrorUpload -> OkDialogData(
                        isVisible = true,
                        warnText = state.dialog.text,
                        onClickDialogClose = UIEvent.ClickCloseDialogButton
                    )
                    else -> OkDialogData(onClickDialogClose = UIEvent.ClickCloseDialogButton)
                },
                messagesFilterDialogState = when(state.dialog) {
                    is State.Dialog.MessagesFilter -> {
                        // The filter dialog moves through Loading, Error and Success. In Success,
                        // only Switch settings become items carrying their current checked value,
                        // and any other setting type is dropped by mapNotNull. Every dialog value
                        // other than MessagesFilter maps to Idle.
                        when(state.dialog.state) {
                            is State.Dialog.MessagesFilter.State.Error -> MessagesFilterDialogState.Error(
                                text = state.dialog.state.text
                            )
                            // Loading is an object, so it is matched by equality rather than by
                            // type.
                            State.Dialog.MessagesFilter.State.Loading -> MessagesFilterDialogState.Loading
                            is State.Dialog.MessagesFilter.State.Success -> MessagesFilterDialogState.Success(
                                title = state.dialog.state.data.title,
                                items = state.dialog.state.data.settings.mapNotNull { setting ->
                                    when(setting.type) {
                                        is SettingsBlock.Setting.Type.Switch ->  MessagesFilterDialogItem(
                                            id = setting.id,
                                            title = setting.name,
                                            description = setting.description,
                                            checked = (setting.type as SettingsBlock.Setting.Type.Switch).value
                                        )
                                        else -> null
                                    }
                                }
                            )
                        }
                    }
                    else -> MessagesFilterDialogState.Idle
                },
                turnOnPushNotificationsData = ViewModel.UiDetails.TurnOnPushNotificationsData(
                    isVisible = state.notifications.isEnabled,
                    text = when (state.currentGender) {
                        // The push prompt text depends on two genders: the outer when uses the
                        // current user's gender and the inner one uses the partner's, giving four
                        // resource strings. With no partner gender the text is empty. Visibility
                        // comes from notifications.isEnabled, not from state.dialog.
                        Gender.Female -> when (state.userInfo?.gender) {
                            is Gender.Female -> fragment.getString(R.string.chat_titles_turn_on_push_notifications_female_f)
                            is Gender.Male -> fragment.getString(R.string.chat_titles_turn_on_push_notifications_female_m)
                            null -> ""
                        }
                        // This is the male counterpart of the branch above, again with one string
                        // per partner gender and an empty text when the partner gender is unknown.
                        Gender.Male -> when (state.userInfo?.gender) {
                            is Gender.Female -> fragment.getString(R.string.chat_titles_turn_on_push_notifications_male_f)
                            is Gender.Male -> fragment.getString(R.string.chat_titles_turn_on_push_notifications_male_m)
                            null -> ""
                        }
                    },
                    title = fragment.getString(when (state.currentGender) {
                        // The title and button text depend only on the current user's gender, not
                        // on the partner's.
                        Gender.Female -> R.string.turn_on_push_notifications_titles_turn_on_female
                        // The male title resource is chosen by the same when as the female one
                        // above.
                        Gender.Male -> R.string.turn_on_push_notifications_titles_turn_on_male
                    }),
                    buttonText = fragment.getString(when (state.currentGender) {
                        // The button text follows the same two-way choice as the title.
                        Gender.Female -> R.string.turn_on_push_notifications_buttons_turn_on_female
                        // With two Gender branches and no else, these whens rely on Gender having
                        // only Female and Male.
                        Gender.Male -> R.string.turn_on_push_notifications_buttons_turn_on_male
                    }),
                ),
                matchLikesDialogUsersData = when(state.showMatchLikes) {
                    // When showMatchLikes is true, currentIsMale is taken from userInfo's gender
                    // with a female default. currentUserIsMale is taken from state.currentGender.
                    // The avatar also comes from userInfo, falling back to an empty string.
                    true -> MatchLikesDialogUsersData(
                        currentIsMale = (state.userInfo?.gender ?: Gender.Female) is Gender.Male,
                        currentUserAvatarUri = state.userInfo?.avatar ?: "",
                        currentUserIsMale = state.currentGender is Gender.Male,
                        matchLikesSubtitle = state.matchSubtitle
                    )
                    // When showMatchLikes is false, the match likes data is null, unlike the other
                    // dialogs, which always get an object with a visibility flag.
                    false -> null
                }
            ),
            isLoaded = state.isLoaded,
            needMessagesViewing = state.isLoaded && state.unreadCount > 0
        )
    }
}
