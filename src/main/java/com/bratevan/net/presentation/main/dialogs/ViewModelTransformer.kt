/*
 * Turns one DialogsFeature.State into the dialogs screen's ViewModel in a single pass. Ads become
 * placement-tagged UI data, and filters become numeric indexes. Loading and error states become
 * display modes and placeholders, and each dialog entity becomes a ContactItemData row. A pending
 * high-priority action becomes confirm-dialog data. The transformer keeps no state besides the
 * Resources it reads localized strings from, so every string shown on the screen is resolved here
 * at transform time.
 */
package com.bratevan.net.presentation.main.dialogs

import android.content.res.Resources
import com.bratevan.net.features.main.dialogs.DialogsFeature
import com.bratevan.net.presentation.main.chat.composables.ConfirmDialogData
import belrevia.core.profile.api.domain.models.MessageType
import belrevia.core.profile.api.domain.models.Role
import belrevia.core.utils.domain.models.ChatInitialData
import belrevia.core.utils.domain.models.Gender
import belrevia.core.utils.presentation.common.ContactAvatarData
import belrevia.core.utils.presentation.common.ContactItemData
import belrevia.core.utils.presentation.common.NotSuccessPlaceholderData
import belrevia.feature.advertising.api.domain.models.AdGroupEntity
import belrevia.feature.advertising.api.domain.models.Placement
import belrevia.feature.advertising.impl.presentation.AdvertisingUIData
import belrevia.feature.chat_list.api.models.DialogItemEntity
import belrevia.feature.chat_list.api.models.MessagesFilter
import belrevia.feature.chat_list.api.models.UsersFilter
import arab.dating.app.ahlam.net.R

/**
 * Implements Function1 so an instance can be passed wherever a (State) -> ViewModel mapping is
 * expected, and called like a function.
 */
internal class ViewModelTransformer(private val resources: Resources)
    : Function1<DialogsFeature.State, ViewModel> {

    override fun invoke(state: DialogsFeature.State) = with(state) {
        // Disabled yields a null map. Enabled keeps only entries whose value is non-null, wrapping
        // each in AdvertisingUIData with the Contacts placement. Enabled with a null ads map also
        // yields null, while a map whose values are all null yields an empty map.
        val ad = when (val conf = adConfig) {
            DialogsFeature.State.AdConfig.Disabled -> null
            is DialogsFeature.State.AdConfig.Enabled -> conf.ads?.entries
                ?.mapNotNull { entry ->
                    val item = entry.value
                    if (item != null) {
                        entry.key to AdvertisingUIData(item, Placement.Contacts)
                    } else null
                }
                ?.toMap()
        }

         val showSearch  = isSearchVisible

        // These numbers are positions stored in the ViewModel's index fields, so each filter must
        // keep its number for the selection to stay consistent.
        val messagesFilterIndex = when (messagesFilter) {
            MessagesFilter.All -> 0
            MessagesFilter.NewOnly -> 1
        }

        // The four user filters map to 0..3 in the same way. Because this when is an exhaustive
        // expression, adding a UsersFilter case will not compile until it gets a branch here.
        val usersFilterIndex = when (usersFilter) {
            UsersFilter.All -> 0
            UsersFilter.ActiveOnly -> 1
            UsersFilter.FavoritesOnly -> 2
            UsersFilter.OnlineOnly -> 3
        }

        // Branch order matters: not loading wins first. While loading, an empty list gets a
        // centered spinner and a non-empty list a bottom one; for example, isLoading with 5
        // dialogs gives Bottom.
        val loading = when {
            !isLoading -> ViewModel.Loading.None
            dialogs.isEmpty() -> ViewModel.Loading.Centered
            else -> ViewModel.Loading.Bottom
        }

        // Network and Service errors share a title and differ only in body text. User errors carry
        // their own text under an empty title. Empty uses the messages placeholder image with the
        // title and text taken from state. A null errorType means no placeholder is shown.
        val error = when (val t = errorType) {
            DialogsFeature.State.ErrorType.Network -> NotSuccessPlaceholderData(
                type = NotSuccessPlaceholderData.Type.Error,
                title = resources.getString(R.string.service_temporarily_unavailable_title),
                text = resources.getString(R.string.service_temporarily_error_network),
            )
            DialogsFeature.State.ErrorType.Service -> NotSuccessPlaceholderData(
                type = NotSuccessPlaceholderData.Type.Error,
                title = resources.getString(R.string.service_temporarily_unavailable_title),
                text = resources.getString(R.string.service_temporarily_unavailable),
            )
            is DialogsFeature.State.ErrorType.User -> NotSuccessPlaceholderData(
                type = NotSuccessPlaceholderData.Type.Error,
                title = "",
                text = t.text,
            )
            is DialogsFeature.State.ErrorType.Empty -> NotSuccessPlaceholderData(
                type = NotSuccessPlaceholderData.Type.Empty(R.mipmap.placeholder_messages),
                title = t.title,
                text = t.text,
            )
            null -> null
        }

        // One row is built per dialog, in the same order as the dialogs list.
        val items = mutableListOf<ContactItemData>()
        for(dialogEntity in dialogs) {
            val user = dialogEntity.user
            // The avatar id is the user id converted to Long. Support accounts get big icons and
            // everyone else small ones. Photos are reduced to their url strings, staying null when
            // the user has no photo list.
            val contactAvatarData = ContactAvatarData(
                id = dialogEntity.user.id.toLong(),
                gender = when (dialogEntity.user.gender) {
                    Gender.Male -> ContactAvatarData.PlaceholderGender.Male
                    Gender.Female -> ContactAvatarData.PlaceholderGender.Female
                },
                photos = dialogEntity.user.photos?.map { it.url },
                isVerified = dialogEntity.user.isVerified,
                isOnline = dialogEntity.user.isOnline,
                iconsSize = if (user.role == Role.Support) ContactAvatarData.IconsSize.Big
                else ContactAvatarData.IconsSize.Small
            )

            // Regular users are labelled as name and age, e.g. "Name, 25"; support accounts show
            // the name alone.
            val userName = user.run {
                when (role) {
                    Role.User -> "$name, $age"
                    Role.Support -> name
                }
            }

            // The unread count takes precedence over the total. For example, 3 new out of 10 gives
            // New(3), 0 new out of 10 gives Just(10), and zero for both gives None.
            val counter = when {
                (dialogEntity.newMessagesCount > 0) -> ContactItemData.CounterType.New(dialogEntity.newMessagesCount)
                (dialogEntity.messagesCount > 0) -> ContactItemData.CounterType.Just(dialogEntity.messagesCount)
                else -> ContactItemData.CounterType.None
            }

            // A Deleted status overrides the message type. Only text messages reflect outbox
            // status: Sending, Read and Sent get their icons and any other outbox state gets none.
            // Image, Voice and Delete types each map to their own icon.
            val iconType: ContactItemData.IconType = when(val msg = dialogEntity.lastMessage) {
                null -> ContactItemData.IconType.None
                else -> when {
                    msg.status == DialogItemEntity.Message.Status.Deleted -> ContactItemData.IconType.Deleted
                    msg.type == MessageType.Text -> when (dialogEntity.lastMessage!!.outboxStatus) {
                        DialogItemEntity.Message.OutboxStatus.Sending -> ContactItemData.IconType.Sending
                        DialogItemEntity.Message.OutboxStatus.Read -> ContactItemData.IconType.LetterOpen
                        DialogItemEntity.Message.OutboxStatus.Sent -> ContactItemData.IconType.LetterClose
                        else -> ContactItemData.IconType.None
                    }
                    msg.type == MessageType.Image -> ContactItemData.IconType.Image
                    msg.type == MessageType.Voice -> ContactItemData.IconType.Voice
                    msg.type == MessageType.Delete -> ContactItemData.IconType.Deleted
                    else -> throw NoWhenBranchMatchedException()
                }
            }

            // With no last message the entity's snippet is used. A deleted status shows the
            // removed-item string; otherwise text messages show their text and the other types
            // show localized labels. If the inner result is null, the elvis falls back to the
            // entity snippet again.
            val snippetText = when (val msg = dialogEntity.lastMessage) {
                null -> dialogEntity.snippet
                else -> when (msg.status) {
                    DialogItemEntity.Message.Status.Deleted -> resources.getString(R.string.messages_removed_item_title)
                    DialogItemEntity.Message.Status.Edited, DialogItemEntity.Message.Status.None -> {
                        when (msg.type) {
                            MessageType.Text -> msg.text
                            MessageType.Image -> resources.getString(R.string.messages_titles_image_message_snippet)
                            MessageType.Voice -> resources.getString(R.string.messages_titles_voice_message_snippet)
                            MessageType.Delete -> resources.getString(R.string.messages_removed_item_title)
                        }
                    }
                    else -> throw NoWhenBranchMatchedException()
                } ?: dialogEntity.snippet
            }

            // The bold-member title appears only when the other user is bold and the current user
            // is not. If both are bold, or the other user is not, the title is null.
            val contactTitle = if (dialogEntity.user.isBold && !isCurrentUserBold)
                resources.getString(R.string.common_titles_member_is_bold)
            else null

            val isBold = dialogEntity.user.isBold

            // Shows a gendered typing label only while the user's id is in typingUserIds;
            // otherwise the status is null.
            val statusText: String? = when {
                typingUserIds.contains(dialogEntity.user.id) -> when (dialogEntity.user.gender) {
                    Gender.Male -> resources.getString(R.string.messages_is_typing_m)
                    Gender.Female -> resources.getString(R.string.messages_is_typing_f)
                }
                else -> null
            }

            val isFavorite = dialogEntity.user.isFavorite

            // isTypingVisible is true only for the User role. chatInitialData takes the first
            // photo's url, or null when the user has no photos or an empty list.
            val contactItem = ContactItemData(
                id = user.id,
                counter = counter,
                avatar = contactAvatarData,
                name = userName,
                isFavorite = isFavorite,
                iconType = iconType,
                snippetText = snippetText!!,
                isBold = isBold,
                title = contactTitle,
                status = statusText,
                isTypingVisible = dialogEntity.user.role == Role.User,
                chatInitialData = ChatInitialData(user.id, name = user.name, age = user.age, gender = user.gender, photoUrl = user.photos?.firstOrNull()?.url)
            )

            items.add(contactItem)
        }

        // Keeps only the ad entries whose group type is Regular, turned into a list of key/value
        // pairs. A null ad map stays null. Both the full map and this list are passed to the
        // ViewModel.
        val ads = ad?.filter { entry ->
            entry.value.advertisingEntity?.type is AdGroupEntity.Type.Regular
        }?.toList()

        val isPushNotificationsAvailable = state.isPushNotificationsAvailable

        // Visibility is copied from state, while the title, subtitle and button text are each
        // picked by the current user's gender.
        val turnOnPushData = ViewModel.TurnOnPushNotificationsData(
            isVisible = state.turnOnPushNotifications.isVisible,
            title = when (state.userGender) {
                Gender.Female -> resources.getString(R.string.dialogs_titles_turn_on_push_notifications_female)
                Gender.Male -> resources.getString(R.string.dialogs_titles_turn_on_push_notifications_male)
            },
            subtitle = resources.getString(when (state.userGender) {
                Gender.Female -> R.string.turn_on_push_notifications_titles_turn_on_female
                Gender.Male -> R.string.turn_on_push_notifications_titles_turn_on_male
            }),
            confirmButtonTitle = resources.getString(when (state.userGender) {
                Gender.Female -> R.string.turn_on_push_notifications_buttons_turn_on_female
                Gender.Male -> R.string.turn_on_push_notifications_buttons_turn_on_male
            })
        )

        // Only one modal can be active at a time, because highPriorityActions is a single value
        // mapped to exactly one ModalDialog variant.
        val modalDialog = when(val modalEvent = state.highPriorityActions) {
            is DialogsFeature.State.HighPriorityActions.DeleteDialog -> {
                // The delete warning uses the gendered string chosen by the event's gender,
                // formatted with the event's name. The confirm and cancel labels are shared by
                // both genders.
                val filter = when (modalEvent.gender) {
                    Gender.Female -> ConfirmDialogData(
                        isVisible = true,
                        warnText = resources.getString(
                            R.string.contact_delete_confirm_f,
                            modalEvent.name
                        ),
                        confirmText = resources.getString(R.string.yes),
                        cancelText = resources.getString(R.string.common_cancel)
                    )
                    Gender.Male -> ConfirmDialogData(
                        isVisible = true,
                        warnText = resources.getString(
                            R.string.contact_delete_confirm_m,
                            modalEvent.name
                        ),
                        confirmText = resources.getString(R.string.yes),
                        cancelText = resources.getString(R.string.common_cancel)
                    )
                }

                ViewModel.ModalDialog.DeleteDialog(filter)
            }
            // Mark-all-read uses a fixed question with no arguments; its cancel label comes from
            // R.string.cancel, while the delete dialog uses R.string.common_cancel.
            DialogsFeature.State.HighPriorityActions.MarkAllMessagesAsRead -> ViewModel.ModalDialog.MarkAllMessagesAsRead(
                data = ConfirmDialogData(
                    isVisible = true,
                    warnText = resources.getString(
                        R.string.contacts_mark_all_messages_as_read_question
                    ),
                    confirmText = resources.getString(R.string.yes),
                    cancelText = resources.getString(R.string.cancel)
                )
            )
            DialogsFeature.State.HighPriorityActions.None -> ViewModel.ModalDialog.None
        }

        // The read-all button is shown when at least one dialog has unread messages.
        // hasNextPortionLabel is true while loading or when hasMore is false; for example, not
        // loading with hasMore true gives false.
        ViewModel(
                usersFilterIndex = usersFilterIndex,
                messagesFilterIndex = messagesFilterIndex,
                contacts = items,
                ads = ad,
                regularAds = ads,
                loading = loading,
                isPushAvailable = isPushNotificationsAvailable,
                error = error,
                isSearchVisible = showSearch,
                turnOnPushNotificationsData = turnOnPushData,
                modalDialog = modalDialog,
                isReadAllMessageButtonVisible = dialogs.any { it.newMessagesCount > 0 },
                hasNextPortionLabel = isLoading || !hasMore
            )
    }
}
