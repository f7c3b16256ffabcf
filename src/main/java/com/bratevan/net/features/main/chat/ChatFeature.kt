/*
 * Runs the chat screen with one member as an MVICore feature. Screen events become Action.Ui. The
 * bootstrapper adds one Load, plus typing, read and received news filtered to this member.
 * ActorImpl turns each action into a stream of effects, and ReducerImpl folds them into State.
 * Only Effect.Publish reaches subscribers as News; it leaves state untouched, while every other
 * effect changes state. Outgoing messages are shown at once with id 0 and a random local id, then
 * replaced by the server's copy matched on that local id. Repository results are moved to the UI
 * scheduler before their effects reach the reducer.
 */
package com.bratevan.net.features.main.chat

import belrevia.core.network.api.domain.models.chat.ServerAnswerError
import belrevia.core.utils.SchedulersProvider
import belrevia.core.utils.domain.models.Gender
import belrevia.core.utils.domain.models.LikeStatus
import belrevia.core.utils.domain.models.profile.OnlineStatus
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource
import belrevia.feature.app_events.api.news.UserReadMessagesNews
import belrevia.feature.app_events.api.news.UserTypingMessageNews
import com.badoo.mvicore.feature.BaseFeature
import com.bratevan.net.data.common.globalnews.ReceivedMessageNews
import com.bratevan.net.data.main.chat.ChatRepository
import com.bratevan.net.features.main.chat.ChatFeature.Action
import com.bratevan.net.features.main.chat.ChatFeature.Effect
import com.bratevan.net.features.main.chat.attached.ContextMenuItem
import com.bratevan.net.features.main.chat.attached.News
import com.bratevan.net.features.main.common.UserInitialType
import com.bratevan.net.models.entities.main.chat.Message
import com.bratevan.net.models.entities.main.profiles.memberprofile.Profile
import com.bratevan.net.presentation.main.chat.UIEvent
import io.reactivex.Observable
import io.reactivex.Single
import java.io.IOException
import java.util.UUID

/**
 * The chat with one member: history by pages, viewed marks, sending (text, photo, voice, pickup
 * lines), editing and deleting own messages, the options menu's member actions, and the chat's
 * restrictions as the server gives them. Wishes are the screen's [UIEvent]s.
 */
class ChatFeature(
    initialType: UserInitialType,
    repository: ChatRepository,
    globalNews: GlobalNewsDataSource,
    schedulers: SchedulersProvider,
    currentGender: Gender,
    pushAvailable: () -> Boolean,
    matchSubtitle: (String) -> String
) : BaseFeature<UIEvent, Action, Effect, State, News>(
    initialState = initialState(initialType, currentGender, !pushAvailable()),
    bootstrapper = {
        Observable.merge(
            Observable.just(Action.Load),
            Observable.wrap(globalNews.observeNews()).filter {
                (it is UserTypingMessageNews && it.userId == initialType.userId) ||
                    (it is UserReadMessagesNews && it.interlocutorId == initialType.userId) ||
                    (it is ReceivedMessageNews && it.interlocutorId == initialType.userId)
            }.map {
                // The filter above lets only these three news types through, so the else branch is
                // always read news. Typing news counts as started only for the Start action; any
                // other action stops it.
                when (it) {
                    is UserTypingMessageNews -> Action.Typing(it.action == UserTypingMessageNews.Action.Start)
                    is ReceivedMessageNews -> Action.Received(it.message)
                    else -> Action.ReadByInterlocutor
                }
            }
        )
    },
    wishToAction = { Action.Ui(it) },
    actor = ActorImpl(initialType.userId, repository, schedulers, pushAvailable, matchSubtitle),
    reducer = ReducerImpl(),
    newsPublisher = { _, effect, _ -> (effect as? Effect.Publish)?.news }
) {

    // Load fetches info and the first page, Ui wraps a screen event, and the other actions relay
    // this member's news from the bootstrapper.
    sealed class Action {
        object Load : Action()
        data class Ui(val event: UIEvent) : Action()
        data class Typing(val started: Boolean) : Action()
        object ReadByInterlocutor : Action()
        data class Received(val message: Message) : Action()
    }

    // Every change the reducer can make. Publish alone carries News out of the feature and leaves
    // State as it is.
    sealed class Effect {
        data class Loaded(val info: ChatRepository.ChatInfo, val page: ChatRepository.Page) : Effect()
        data class LoadFailed(val restriction: State.Restriction) : Effect()
        object PageLoading : Effect()
        data class PageLoaded(val page: ChatRepository.Page) : Effect()
        object Viewed : Effect()
        data class TextChanged(val text: String) : Effect()
        data class MessageAdded(val message: Message, val upload: State.Upload?) : Effect()
        data class MessageSent(val localId: String, val message: Message) : Effect()
        data class MessageFailed(val localId: String, val text: String, val retry: Boolean) : Effect()
        data class MessageUpdated(val message: Message) : Effect()
        data class EditStarted(val messageId: Int, val text: String) : Effect()
        object EditClosed : Effect()
        data class ShowDialog(val dialog: State.Dialog?) : Effect()
        data class PickupLineLoaded(val line: Pair<Int, String>, val toDialog: Boolean) : Effect()
        data class Like(val status: LikeStatus, val matchSubtitle: String?) : Effect()
        object MatchClosed : Effect()
        data class Favorite(val isFavorite: Boolean) : Effect()
        data class PhotosAllowed(val allowed: Boolean) : Effect()
        data class PushWarning(val visible: Boolean) : Effect()
        data class Typing(val started: Boolean) : Effect()
        object ReadByInterlocutor : Effect()
        /**
         * The reducer skips a message already listed under the same id or local id, so a duplicate
         * adds nothing; only an inbox message raises the unread count.
         */
        data class Received(val message: Message) : Effect()
        data class Publish(val news: News) : Effect()
    }

    // Turns an action and the state at the moment it arrives into effects. Guards read that state,
    // so the same event may do nothing in one state and start a request in another.
    private class ActorImpl(
        private val userId: Int,
        private val repository: ChatRepository,
        private val schedulers: SchedulersProvider,
        private val pushAvailable: () -> Boolean,
        private val matchSubtitle: (String) -> String
    ) : (State, Action) -> Observable<out Effect> {

        override fun invoke(state: State, action: Action): Observable<out Effect> = when (action) {
            // Info and the first page are fetched together, the page with anchor 0. If either
            // fails, the error becomes a restriction for the whole screen rather than a popup; for
            // example, an IOException becomes NetworkError.
            Action.Load -> Single.zip(repository.getChatInfo(userId), repository.getMessages(userId, 0)) { info, page ->
                Effect.Loaded(info, page) as Effect
            }.onErrorReturn { Effect.LoadFailed(it.toRestriction()) }.toObservable().observeOn(schedulers.ui())
            is Action.Typing -> just(Effect.Typing(action.started))
            Action.ReadByInterlocutor -> just(Effect.ReadByInterlocutor)
            is Action.Received -> just(Effect.Received(action.message))
            is Action.Ui -> onEvent(state, action.event)
        }

        private fun onEvent(state: State, event: UIEvent): Observable<out Effect> = when (event) {
            // Nothing is requested while a page is loading, when the server reported no more, or
            // before the first load. The anchor is the oldest message the server stored (the list
            // is oldest first, and skipping id 0 passes over unsent ones), or 0 if there is none.
            // A failed page yields an empty page with the old hasMore, which only clears
            // isLoadingPage, so the next scroll can try again.
            UIEvent.ScrolledToNextPortion ->
                if (state.isLoadingPage || !state.messages.hasMore || !state.isLoaded) Observable.empty()
                else repository.getMessages(userId, state.messages.list.firstOrNull { it.id != 0 }?.id ?: 0)
                    .map<Effect> { Effect.PageLoaded(it) }
                    .onErrorReturn { Effect.PageLoaded(ChatRepository.Page(emptyList(), state.messages.hasMore)) }
                    .toObservable().startWith(Effect.PageLoading).observeOn(schedulers.ui())
            // Viewed is emitted before the request, so the unread count drops to 0 at once and a
            // later viewing event finds nothing to do. A failed markViewed is ignored, and the
            // count is not restored.
            UIEvent.MessagesViewing ->
                if (state.unreadCount == 0) Observable.empty()
                else repository.markViewed(userId).andThen(Observable.empty<Effect>())
                    .onErrorResumeNext(Observable.empty()).startWith(Effect.Viewed).observeOn(schedulers.ui())
            is UIEvent.ChangeMessageText -> just(Effect.TextChanged(event.text))
            // In edit mode the button saves the edit; otherwise it sends the draft. When saving,
            // EditClosed is emitted before the request, so the input returns to the draft at once.
            // An error then shows a popup and the message keeps its old text. A blank edit does
            // nothing and leaves edit mode open.
            UIEvent.ClickSendMessageButton -> when (val input = state.messageInputType) {
                is State.MessageInputType.Edit ->
                    if (input.text.isBlank()) Observable.empty()
                    else repository.editText(input.messageId, input.text).map { Effect.MessageUpdated(it) as Effect }
                        .toObservable().startWith(Effect.EditClosed).onErrorReturn { it.toPopup() }.observeOn(schedulers.ui())
                // A blank draft sends nothing. The trimmed draft is both sent and shown, so "  hi
                // " goes out as "hi". MessageAdded without an upload clears the draft.
                State.MessageInputType.Default ->
                    if (state.draft.isBlank()) Observable.empty()
                    else send(newMessage(Message.Type.Text(state.draft.trim(), false)), null) { repository.sendText(userId, state.draft.trim(), it) }
            }
            UIEvent.ClickCloseEditMessage -> just(Effect.EditClosed)
            is UIEvent.LongClickMessage -> state.message(event.messageId)?.let { message ->
                val own = message.direction is Message.Direction.Outbox && message.type != Message.Type.Deleted && message.id != 0
                val text = message.type is Message.Type.Text
                // A menu opens only for text or own messages: an inbox photo gets none, an own
                // photo gets the removal flag, and own text gets all three. The flags are text,
                // own text and own. Own requires a nonzero id, so a message still sending or
                // failed never counts as own.
                if (!text && !own) null
                else just(Effect.Publish(News.ShowMessageMenu(message.id, text, own && text, own)))
            } ?: Observable.empty()
            is UIEvent.ClickCopyMessage -> (state.message(event.messageId)?.type as? Message.Type.Text)?.let {
                // Only text messages can be copied; a click on any other message does nothing.
                just(Effect.Publish(News.CopyMessageText(it.text)))
            } ?: Observable.empty()
            is UIEvent.ClickEditMessage -> state.ownMessage(event.messageId)?.let { message ->
                (message.type as? Message.Type.Text)?.let { just(Effect.EditStarted(message.id, it.text)) }
            } ?: Observable.empty()
            is UIEvent.ClickRemoveMessage -> state.ownMessage(event.messageId)?.let {
                // Removal only asks for confirmation, and the id waits in the dialog until the
                // confirm button is pressed.
                just(Effect.ShowDialog(State.Dialog.PreventRemovingMessage(it.id)))
            } ?: Observable.empty()
            // Deletion uses the id held by the open confirmation dialog, so a confirm click does
            // nothing unless that dialog is shown. The dialog closes before the request. The
            // returned message replaces the listed one with the same id, and errors become a
            // popup.
            UIEvent.ClickConfirmDeleteMessageButton -> (state.dialog as? State.Dialog.PreventRemovingMessage)?.let { dialog ->
                repository.delete(dialog.messageId).map { Effect.MessageUpdated(it) as Effect }.toObservable()
                    .startWith(Effect.ShowDialog(null)).onErrorReturn { it.toPopup() }.observeOn(schedulers.ui())
            } ?: Observable.empty()
            is UIEvent.ClickImageMessage -> state.message(event.messageId)?.let { message ->
                val photo = (message.type as? Message.Type.Photo)?.photo ?: return@let null
                // A blurred photo from the member, while photos are not allowed, opens the
                // allow-photos dialog instead of the full-screen view. Own photos and allowed ones
                // open directly.
                if (photo.isBlurred && message.direction == Message.Direction.Inbox && !state.photosAllowed) {
                    just(Effect.ShowDialog(State.Dialog.AllowPhotos))
                } else just(Effect.Publish(News.ShowFullScreenImage(photo.url to photo.url)))
            } ?: Observable.empty()
            is UIEvent.ClickRetrySendMessage -> retry(state, event.localId)
            // Closes the dialog, then retries the local id it held; concat keeps that order.
            UIEvent.ClickRetrySendMessageButton -> (state.dialog as? State.Dialog.ErrorUploadWithRetry)?.let {
                Observable.concat(just(Effect.ShowDialog(null)), retry(state, it.localId))
            } ?: Observable.empty()

            // Both buttons leave the chat the same way.
            UIEvent.ClickBackButton, UIEvent.ClickExitButton -> just(Effect.Publish(News.NavigateToBack))
            UIEvent.ClickAvatar -> just(Effect.ShowDialog(State.Dialog.ContextMenu))

            UIEvent.ClickAttachPhotoButton -> just(Effect.ShowDialog(State.Dialog.AttachPhotoMenu))
            // Each of these dismissals closes whatever dialog is shown.
            UIEvent.ClickAttachPhotoMenuDismissButton, UIEvent.ClickCloseDialogButton, UIEvent.ClickContextMenuDismissButton,
            UIEvent.ClickCloseWelcomePhraseButton -> just(Effect.ShowDialog(null))
            // The picked image comes back as ReceivedImageFromCamera or ReceivedImageFromGallery
            // and is sent as a photo.
            UIEvent.ClickTakePhotoButton -> just(Effect.ShowDialog(null), Effect.Publish(News.TakePhoto))
            UIEvent.ClickAttachPhotoFromGalleryButton -> just(Effect.ShowDialog(null), Effect.Publish(News.OpenGallery))
            is UIEvent.ReceivedImageFromCamera -> sendImage(event.image, event.size)
            is UIEvent.ReceivedImageFromGallery -> sendImage(event.image, event.size)
            is UIEvent.ClickSendVoiceMessageButton -> State.Upload(event.path, 0, 0, voice = true).let { upload ->
                send(newMessage(Message.Type.Voice(event.path, 0)), upload) { repository.sendVoice(userId, it, event.path) }
            }
            UIEvent.ShowVoiceRecordHint -> just(Effect.Publish(News.ShowVoiceRecordHint))

            // With true, the fetched line is shown in the pickup-lines dialog. With false, it is
            // only stored as the line that may be sent while only pickup lines are allowed.
            UIEvent.ClickPickupLineIcon, UIEvent.ClickRefreshWelcomePhraseButton -> pickupLine(true)
            UIEvent.ClickRefreshPickupLines -> pickupLine(false)
            // Copies the dialog's text into the input (into the draft or the edit text, depending
            // on the mode) and closes the dialog. Without that dialog open, it does nothing.
            UIEvent.ClickTakeWelcomePhraseButton -> (state.dialog as? State.Dialog.PickupLines)?.let {
                just(Effect.ShowDialog(null), Effect.TextChanged(it.text))
            } ?: Observable.empty()
            is UIEvent.ClickSendPickupLines -> send(newMessage(Message.Type.Text(event.pickupLine, false)), null) {
                // After the send stream ends, whether it succeeded or failed, the chat is loaded
                // again so info and restriction match the server. Defer builds that Load only once
                // the send has completed.
                repository.sendPickupLine(userId, event.chatId, it)
            }.concatWith(Observable.defer { invoke(state, Action.Load) })

            UIEvent.ClickBuySubscriptionButton -> just(Effect.Publish(News.NavigateToSubscriptionStoreScreen))
            UIEvent.ClickOpenChatForCoinsButton -> just(Effect.Publish(News.GetCoins))
            UIEvent.ClickAddPhotoButton -> just(Effect.Publish(News.NavigateToMyPhotosScreen))
            UIEvent.ClickConfirmEmailButton -> just(Effect.Publish(News.OpenEmailSettings))
            // Runs the same load as the bootstrapper, replacing info, restriction and the first
            // page.
            UIEvent.ClickRefreshScreenButton -> invoke(state, Action.Load)

            // Without user info, the profile opens with an empty name, age 0, female gender and no
            // photos.
            UIEvent.ClickContextViewProfileButton -> state.userInfo.let { user ->
                just(Effect.ShowDialog(null), Effect.Publish(News.ShowProfileScreen(
                    userId, user?.name.orEmpty(), user?.age ?: 0, user?.gender ?: Gender.Female, user?.avatar, user?.photos.orEmpty()
                )))
            }
            UIEvent.ClickContextLikeButton -> {
                // SetLike is sent only from None; Like and MatchLike both send RemoveLike.
                val task = if (state.likeStatus == LikeStatus.None) "SetLike" else "RemoveLike"
                memberAction(task) { answer ->
                    val status = when (answer.likeStatus) {
                        "like" -> LikeStatus.Like
                        "match" -> LikeStatus.MatchLike
                        else -> LikeStatus.None
                    }
                    // The answer's "like" and "match" map to their statuses, and anything else to
                    // None. Only a match builds a subtitle from the member's name, and that
                    // non-null subtitle is what sets showMatchLikes.
                    listOf(Effect.Like(status, if (answer.isMatch) matchSubtitle(state.userInfo?.name.orEmpty()) else null))
                }.startWith(Effect.ShowDialog(null))
            }
            // Same fallbacks as the profile, except that photos become null rather than empty when
            // user info is missing.
            UIEvent.ClickContextSendGiftButton, UIEvent.ClickSendGiftButton -> state.userInfo.let { user ->
                just(Effect.ShowDialog(null), Effect.Publish(News.ShowGiftStoreScreen(
                    userId, user?.name.orEmpty(), user?.gender ?: Gender.Female, user?.photos?.map { News.Photo(it) }, user?.avatar
                )))
            }
            // The favorite flag changes only after the server answers, and the answer's alert text
            // is published as a message. Removal works the same way.
            UIEvent.ClickContextAddToFavoriteButton -> memberAction("AddToFavorites") {
                listOf(Effect.Favorite(true), Effect.Publish(News.ShowMessage(it.alertMessage)))
            }.startWith(Effect.ShowDialog(null))
            UIEvent.ClickContextRemoveFromFavoriteButton -> memberAction("RemoveFromFavorites") {
                listOf(Effect.Favorite(false), Effect.Publish(News.ShowMessage(it.alertMessage)))
            }.startWith(Effect.ShowDialog(null))
            UIEvent.ClickContextShowImageMessagesButton -> just(Effect.ShowDialog(State.Dialog.AllowPhotos))
            // Photo permission changes only on success, and that also rebuilds the menu to hide or
            // show its photo item.
            UIEvent.ClickAllowImageButton -> memberAction("AllowPhotos") { listOf(Effect.PhotosAllowed(true)) }.startWith(Effect.ShowDialog(null))
            UIEvent.ClickDisallowImageButton -> memberAction("DisallowPhotos") { listOf(Effect.PhotosAllowed(false)) }.startWith(Effect.ShowDialog(null))
            // The filter dialog opens in Loading at once, then becomes Success with the settings
            // or Error with the failure's message. Switching a setting replaces the dialog with
            // the returned settings; a failed switch only shows a popup.
            UIEvent.ClickContextChangeFilterButton -> repository.getMessagesFilter()
                .map<Effect> { Effect.ShowDialog(State.Dialog.MessagesFilter(State.Dialog.MessagesFilter.State.Success(it))) }
                .onErrorReturn { Effect.ShowDialog(State.Dialog.MessagesFilter(State.Dialog.MessagesFilter.State.Error(it.message.orEmpty()))) }
                .toObservable().startWith(Effect.ShowDialog(State.Dialog.MessagesFilter(State.Dialog.MessagesFilter.State.Loading)))
                .observeOn(schedulers.ui())
            is UIEvent.SwitchMessageFilterSetting -> repository.switchMessagesFilter(event.settingId, event.value)
                .map<Effect> { Effect.ShowDialog(State.Dialog.MessagesFilter(State.Dialog.MessagesFilter.State.Success(it))) }
                .onErrorReturn { it.toPopup() }.toObservable().observeOn(schedulers.ui())
            UIEvent.ClickContextCopyUserIdButton -> just(Effect.ShowDialog(null), Effect.Publish(News.CopyUserIdToClipboard(userId)))
            UIEvent.ClickContextComplainButton -> state.userInfo.let { user ->
                just(Effect.ShowDialog(null), Effect.Publish(News.ShowReportScreen(
                    userId, user?.name.orEmpty(), user?.avatar, user?.age ?: 0, user?.photos.orEmpty(), user?.gender ?: Gender.Female
                )))
            }
            // Blocking only asks for confirmation first.
            UIEvent.ClickContextBlockButton, UIEvent.ClickBlockUserButton -> just(Effect.ShowDialog(State.Dialog.PreventBlockUser))
            // After confirming, the dialog closes, the answer's message is published and the chat
            // reloads, so the new restriction appears.
            UIEvent.ClickConfirmBlockUserButton -> memberAction("BlockMember") { listOf(Effect.Publish(News.ShowMessage(it.alertMessage))) }
                .startWith(Effect.ShowDialog(null)).concatWith(Observable.defer { invoke(state, Action.Load) })

            UIEvent.ClickCloseMatchLikesButton -> just(Effect.MatchClosed)
            UIEvent.ClickClosePushNotifyWarningButton -> just(Effect.PushWarning(false))
            UIEvent.ClickGoToSettingsPushNotifyButton -> just(Effect.Publish(News.TurnOnPushNotify))
            // The warning stays visible only while push is unavailable and it has not been closed.
            // Once isEnabled is false, this update keeps it false. For example, push off with the
            // warning shown gives true; after closing, it stays false.
            UIEvent.UpdatePushNotifyWarningStatus -> just(Effect.PushWarning(!pushAvailable() && state.notifications.isEnabled))
        }

        /**
         * Id 0 marks a message the server has not stored. The random local id links this
         * placeholder to its MessageSent, MessageFailed and any retry.
         */
        private fun newMessage(type: Message.Type) = Message(
            0, UUID.randomUUID().toString(), System.currentTimeMillis(),
            Message.Direction.Outbox(Message.Direction.Outbox.Status.Sending), type
        )

        /** Shows [message] as sending at once, then as the server stored it, or as failed. */
        private fun send(message: Message, upload: State.Upload?, request: (String) -> Single<Message>): Observable<Effect> =
            request(message.localId).toObservable()
                .flatMap { Observable.just<Effect>(Effect.MessageSent(message.localId, it), Effect.Publish(News.ScrollToBottom)) }
                .onErrorReturn { Effect.MessageFailed(message.localId, it.message.orEmpty(), upload != null) }
                .startWith(Effect.MessageAdded(message, upload))
                .observeOn(schedulers.ui())

        /**
         * image.first is the local path that is uploaded and kept for a retry; image.second is
         * what the placeholder shows until the server's copy replaces it.
         */
        private fun sendImage(image: Pair<String, String>, size: Pair<Int, Int>): Observable<Effect> {
            val upload = State.Upload(image.first, size.first, size.second, voice = false)
            val message = newMessage(Message.Type.Photo(Message.PhotoData(image.second, image.second, false, size.first, size.second)))
            return send(message, upload) { repository.sendPhoto(userId, it, image.first, size.first, size.second) }
        }

        /**
         * A retry needs both the kept upload and the listed message, so only a failed photo or
         * voice message can be retried; text keeps no upload and yields nothing. Uploads leave the
         * map only on MessageSent. Voice uploads carry width and height 0.
         */
        private fun retry(state: State, localId: String): Observable<out Effect> {
            val upload = state.uploads[localId] ?: return Observable.empty()
            val message = state.messages.list.firstOrNull { it.localId == localId } ?: return Observable.empty()
            // The same local id is reused. MessageAdded drops the old entry with that id and
            // appends this one, so the retried message moves to the end with status Sending.
            val sending = message.copy(direction = Message.Direction.Outbox(Message.Direction.Outbox.Status.Sending))
            return send(sending, upload) {
                if (upload.voice) repository.sendVoice(userId, it, upload.path)
                else repository.sendPhoto(userId, it, upload.path, upload.width, upload.height)
            }
        }

        private fun pickupLine(toDialog: Boolean): Observable<Effect> = repository.getPickupLine(userId)
            .map<Effect> { Effect.PickupLineLoaded(it, toDialog) }
            .onErrorReturn { it.toPopup() }.toObservable().observeOn(schedulers.ui())

        /**
         * Each server answer becomes the caller's effects, emitted in list order; any failure
         * becomes a popup instead.
         */
        private fun memberAction(task: String, effects: (com.bratevan.net.data.main.chat.ChatApiService.MemberActionResponse) -> List<Effect>): Observable<Effect> =
            repository.memberAction(task, userId).toObservable()
                .flatMapIterable { effects(it) }
                .onErrorReturn { it.toPopup() }
                .observeOn(schedulers.ui())

        private fun just(vararg effects: Effect): Observable<Effect> = Observable.fromArray(*effects)

        /**
         * Network failures get the network popup. Others get the service popup with the server's
         * message, which is empty for errors that are not ServerAnswerError.
         */
        private fun Throwable.toPopup(): Effect = Effect.Publish(
            if (this is IOException) News.NetworkErrorPopup else News.ServiceErrorPopup((this as? ServerAnswerError)?.message.orEmpty())
        )

        /**
         * Load failures become restrictions. IOException gives NetworkError, a ServerAnswerError
         * marked as a user error gives UserError with its message, and anything else gives Other.
         */
        private fun Throwable.toRestriction(): State.Restriction = when {
            this is IOException -> State.Restriction.NetworkError
            this is ServerAnswerError && isUserError -> State.Restriction.UserError(message.orEmpty())
            else -> State.Restriction.Other(message.orEmpty())
        }

        /**
         * Id 0 never matches, so a message still sending or failed cannot be copied, edited,
         * removed or opened full screen.
         */
        private fun State.message(id: Int) = messages.list.firstOrNull { it.id == id && id != 0 }

        /** Only own messages, not deleted, may be edited or removed. */
        private fun State.ownMessage(id: Int) =
            message(id)?.takeIf { it.direction is Message.Direction.Outbox && it.type != Message.Type.Deleted }
    }

    // Applies each effect to the state as a pure copy. Effects that change the member, like
    // status, favorite, photo permission or dialog rebuild the options menu with withMenu.
    private class ReducerImpl : (State, Effect) -> State {
        /**
         * A load keeps unsent messages (id 0) beside the fresh page and sorts everything by date,
         * so a reload during a send keeps the placeholder.
         */
        override fun invoke(state: State, effect: Effect): State = when (effect) {
            is Effect.Loaded -> state.copy(
                userInfo = effect.info.userInfo,
                restriction = effect.info.restriction,
                commonInterests = effect.info.commonInterests,
                unreadCount = effect.info.unreadCount,
                maxVoiceLength = effect.info.maxVoiceLength,
                photosAllowed = effect.info.photosAllowed,
                coins = effect.info.coins,
                isEmailVerified = effect.info.isEmailVerified,
                onlySuggestSendDetails = effect.info.pickupLine,
                isFavorite = effect.info.isFavorite,
                likeStatus = effect.info.likeStatus,
                messages = state.messages.copy(
                    list = (effect.page.messages + state.messages.list.filter { it.id == 0 }).sortedBy { it.date },
                    hasMore = effect.page.hasMore
                ),
                primaryStatus = State.PrimaryStatus.Loaded,
                isLoaded = true
            ).withMenu()
            is Effect.LoadFailed -> state.copy(restriction = effect.restriction, isLoaded = true)
            // PageLoading blocks further page requests until PageLoaded. PageLoaded puts the older
            // page in front and keeps the first copy of each local id, so the page's version of a
            // message wins over the listed one.
            Effect.PageLoading -> state.copy(isLoadingPage = true)
            is Effect.PageLoaded -> state.copy(
                isLoadingPage = false,
                messages = state.messages.copy(
                    list = (effect.page.messages + state.messages.list).distinctBy { it.localId },
                    hasMore = effect.page.hasMore
                )
            )
            // Set before markViewed answers.
            Effect.Viewed -> state.copy(unreadCount = 0)
            is Effect.TextChanged -> when (val input = state.messageInputType) {
                is State.MessageInputType.Edit -> state.copy(messageInputType = input.copy(text = effect.text))
                // Typed text goes to the edit text while editing and to the draft otherwise, so
                // the draft survives an edit.
                State.MessageInputType.Default -> state.copy(draft = effect.text)
            }
            is Effect.MessageAdded -> state.copy(
                messages = state.messages.copy(list = state.messages.list.filter { it.localId != effect.message.localId } + effect.message),
                draft = if (effect.upload == null) "" else state.draft,
                uploads = effect.upload?.let { state.uploads + (effect.message.localId to it) } ?: state.uploads
            )
            is Effect.MessageSent -> state.copy(
                messages = state.messages.copy(list = state.messages.list.map { if (it.localId == effect.localId) effect.message else it }),
                uploads = state.uploads - effect.localId
            )
            is Effect.MessageFailed -> state.copy(
                messages = state.messages.copy(list = state.messages.list.map {
                    // A failed send keeps the placeholder with an Error status carrying the
                    // failure text. Only photo and voice failures (retry true) open the retry
                    // dialog; text failures leave the dialog as it is.
                    if (it.localId == effect.localId) it.copy(direction = Message.Direction.Outbox(Message.Direction.Outbox.Status.Error(effect.text))) else it
                }),
                dialog = if (effect.retry) State.Dialog.ErrorUploadWithRetry(effect.text, effect.localId) else state.dialog
            )
            is Effect.MessageUpdated -> state.copy(
                messages = state.messages.copy(list = state.messages.list.map { if (it.id == effect.message.id) effect.message else it })
            )
            is Effect.EditStarted -> state.copy(messageInputType = State.MessageInputType.Edit(effect.messageId, effect.text, effect.text))
            // The edited message keeps its text unless a MessageUpdated arrives.
            Effect.EditClosed -> state.copy(messageInputType = State.MessageInputType.Default)
            is Effect.ShowDialog -> state.copy(dialog = effect.dialog).withMenu()
            is Effect.PickupLineLoaded ->
                if (effect.toDialog) state.copy(dialog = State.Dialog.PickupLines(effect.line.first, effect.line.second))
                else state.copy(onlySuggestSendDetails = effect.line)
            is Effect.Like -> state.copy(
                likeStatus = effect.status,
                showMatchLikes = effect.matchSubtitle != null,
                matchSubtitle = effect.matchSubtitle ?: state.matchSubtitle
            ).withMenu()
            // Hides the match view; likeStatus keeps the match.
            Effect.MatchClosed -> state.copy(showMatchLikes = false)
            is Effect.Favorite -> state.copy(isFavorite = effect.isFavorite).withMenu()
            is Effect.PhotosAllowed -> state.copy(photosAllowed = effect.allowed).withMenu()
            is Effect.PushWarning -> state.copy(notifications = State.Notifications(effect.visible))
            is Effect.Typing -> state.copy(isTyping = effect.started)
            // Only messages with status Sent become Read; messages still sending or failed keep
            // their status.
            Effect.ReadByInterlocutor -> state.copy(messages = state.messages.copy(list = state.messages.list.map {
                if (it.direction == Message.Direction.Outbox(Message.Direction.Outbox.Status.Sent)) {
                    it.copy(direction = Message.Direction.Outbox(Message.Direction.Outbox.Status.Read))
                } else it
            }))
            is Effect.Received ->
                if (state.messages.list.any { it.id == effect.message.id || it.localId == effect.message.localId }) state
                else state.copy(
                    messages = state.messages.copy(list = state.messages.list + effect.message),
                    unreadCount = state.unreadCount + if (effect.message.direction == Message.Direction.Inbox) 1 else 0
                )
            is Effect.Publish -> state
        }

        /** The options menu for the member as the state now knows them. */
        private fun State.withMenu() = copy(contextMenuItems = listOfNotNull(
            ContextMenuItem.ViewProfile,
            ContextMenuItem.Like(messages.id, userInfo?.gender ?: Gender.Female, userInfo?.onlineStatus?.status == OnlineStatus.Status.Online, likeStatus),
            ContextMenuItem.SendGift,
            if (isFavorite) ContextMenuItem.RemoveFromFavorite else ContextMenuItem.AddToFavorite,
            ContextMenuItem.ShowImageMessages.takeIf { !photosAllowed },
            ContextMenuItem.MessageFilter,
            ContextMenuItem.CopyUserId(messages.id),
            ContextMenuItem.Complain.takeIf { userInfo?.role != Profile.Role.Support },
            ContextMenuItem.Block.takeIf { userInfo?.role != Profile.Role.Support },
            ContextMenuItem.Cancel
        ))
    }

    private companion object {
        /**
         * Builds the first state, before any load.
         */
        fun initialState(type: UserInitialType, currentGender: Gender, pushWarning: Boolean): State {
            // Only UserInitialType.Data carries member info to show before the load.
            val info = (type as? UserInitialType.Data)?.userInfo
            return State(
                userInfo = info?.let {
                    // Until the load, the role is User, the online status is unknown and the
                    // member is unverified; an empty photo url gives no avatar.
                    State.UserInfo(it.gender, it.name, it.age, it.city, Profile.Role.User, null, false, it.photoUrl.ifEmpty { null })
                },
                messages = State.Messages(type.userId),
                currentGender = currentGender,
                notifications = State.Notifications(pushWarning)
            )
        }
    }
}
