/*
 * Drives the conversation list as an MVICore `BaseFeature`. Wishes pass unchanged to `Actor`,
 * which returns effect streams, and `ReducerImpl` folds those effects into `State`. Only `Close`
 * and `OpenPushSettings` become `News`. The bootstrapper first requests a refresh, then keeps
 * feeding in typing events, a refresh for every received-message event, and each new ad group.
 * Paging is by offset: a reset load asks from 0 and replaces the list, while a next-page load asks
 * from the current list size and appends, dropping duplicates by user id. Delete and mark-all-read
 * both pass through a confirmation held in `highPriorityActions`.
 */
package com.bratevan.net.features.main.dialogs

import belrevia.core.network.api.domain.models.chat.ServerAnswerError
import belrevia.core.utils.SchedulersProvider
import belrevia.core.utils.domain.models.Gender
import belrevia.feature.advertising.api.domain.models.AdGroupEntity
import belrevia.feature.advertising.api.domain.models.adsFor
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource
import belrevia.feature.app_events.api.news.UserTypingMessageNews
import belrevia.feature.chat_list.api.models.DialogItemEntity
import belrevia.feature.chat_list.api.models.MessagesFilter
import belrevia.feature.chat_list.api.models.UsersFilter
import belrevia.feature.chat_list.impl.data.ChatListRepository
import com.badoo.mvicore.feature.BaseFeature
import com.bratevan.net.data.common.globalnews.ReceivedMessageNews
import com.bratevan.net.features.main.dialogs.DialogsFeature.Effect
import com.bratevan.net.features.main.dialogs.DialogsFeature.News
import com.bratevan.net.features.main.dialogs.DialogsFeature.State
import com.bratevan.net.features.main.dialogs.DialogsFeature.Wish
import io.reactivex.Observable
import java.io.IOException

/**
 * The conversation list: pages of conversations for the chosen filters, refresh, delete, mark all
 * read, who is typing, and the "turn on notifications" warning.
 */
class DialogsFeature(
    repository: ChatListRepository,
    globalNews: GlobalNewsDataSource,
    schedulers: SchedulersProvider,
    pushAvailable: () -> Boolean,
    userGender: Gender,
    emptyTitle: String,
    emptyText: String,
    adGroup: Observable<AdGroupEntity>
) : BaseFeature<Wish, Wish, Effect, State, News>(
    initialState = State(userGender = userGender, isPushNotificationsAvailable = pushAvailable()).let {
        /**
         * The push warning starts visible exactly when push notifications are unavailable at
         * construction.
         */
        it.copy(turnOnPushNotifications = State.TurnOnPushNotifications(!it.isPushNotificationsAvailable))
    },
    bootstrapper = {
        Observable.merge(
            Observable.just(Wish.Refresh),
            Observable.wrap(globalNews.observeNews()).ofType(UserTypingMessageNews::class.java)
                .map { Wish.Typing(it.userId, it.action == UserTypingMessageNews.Action.Start) },
            Observable.wrap(globalNews.observeNews()).ofType(ReceivedMessageNews::class.java).map { Wish.Refresh },
            adGroup.observeOn(schedulers.ui()).map { Wish.SetAdGroup(it) }
        )
    },
    wishToAction = { it },
    actor = Actor(repository, schedulers, pushAvailable, emptyTitle, emptyText),
    reducer = ReducerImpl(),
    newsPublisher = { _, effect, _ ->
        when (effect) {
            // Only these two effects reach the screen as news; every other effect only changes
            // state.
            Effect.Close -> News.CloseScreen
            Effect.OpenPushSettings -> News.GoToPushNotificationsSettings
            else -> null
        }
    }
) {

    data class State(
        /** The contacts' ad group of the advertising configuration. */
        val adGroup: AdGroupEntity = AdGroupEntity(),
        val isSearchVisible: Boolean = false,
        val messagesFilter: MessagesFilter = MessagesFilter.All,
        val usersFilter: UsersFilter = UsersFilter.All,
        val isLoading: Boolean = false,
        val dialogs: List<DialogItemEntity> = emptyList(),
        val hasMore: Boolean = false,
        val errorType: ErrorType? = null,
        val typingUserIds: Set<Int> = emptySet(),
        val isCurrentUserBold: Boolean = false,
        val isPushNotificationsAvailable: Boolean = true,
        val turnOnPushNotifications: TurnOnPushNotifications = TurnOnPushNotifications(false),
        val userGender: Gender,
        val highPriorityActions: HighPriorityActions = HighPriorityActions.None,
        /** The conversation the delete dialog asks about. */
        val pendingDeleteId: Int? = null
    ) {
        /** The ad slots among the listed conversations. */
        val adConfig: AdConfig
            get() = if (adGroup.status == AdGroupEntity.Status.Enabled) AdConfig.Enabled(adGroup.adsFor(dialogs.size)) else AdConfig.Disabled

        /**
         * `adConfig` is recomputed on each read from the ad group's status and the number of
         * listed conversations, so it follows changes to either.
         */
        sealed class AdConfig {
            object Disabled : AdConfig()
            data class Enabled(val ads: Map<Int, AdGroupEntity.Item?>?) : AdConfig()
        }

        /**
         * `Network` comes from an `IOException`, `User` from a `ServerAnswerError` flagged as a
         * user error, and `Service` from anything else. `Empty` is set when a reset load returns
         * no conversations.
         */
        sealed class ErrorType {
            object Network : ErrorType()
            object Service : ErrorType()
            data class User(val text: String) : ErrorType()
            data class Empty(val title: String, val text: String) : ErrorType()
        }

        data class TurnOnPushNotifications(val isVisible: Boolean)

        /**
         * `DeleteDialog` carries the gender and name taken from the listed conversation. `None`
         * means no confirmation is showing.
         */
        sealed class HighPriorityActions {
            data class DeleteDialog(val gender: Gender, val name: String) : HighPriorityActions()
            object MarkAllMessagesAsRead : HighPriorityActions()
            object None : HighPriorityActions()
        }
    }

    sealed class Wish {
        object Refresh : Wish()
        object LoadNextPage : Wish()
        data class ChangeMessagesFilter(val filter: MessagesFilter) : Wish()
        data class ChangeUsersFilter(val filter: UsersFilter) : Wish()
        data class AskDelete(val userId: Int) : Wish()
        object ConfirmDelete : Wish()
        object AskMarkAllRead : Wish()
        object ConfirmMarkAllRead : Wish()
        object CloseDialog : Wish()
        object Back : Wish()
        object ClosePushWarning : Wish()
        object TurnOnPush : Wish()
        object UpdatePushStatus : Wish()
        data class Typing(val userId: Int, val started: Boolean) : Wish()
        data class SetAdGroup(val group: AdGroupEntity) : Wish()
    }

    sealed class Effect {
        data class Loading(val reset: Boolean, val messagesFilter: MessagesFilter, val usersFilter: UsersFilter) : Effect()
        data class PageLoaded(val dialogs: List<DialogItemEntity>, val hasMore: Boolean, val reset: Boolean, val empty: State.ErrorType.Empty?) : Effect()
        data class LoadFailed(val error: State.ErrorType) : Effect()
        data class ShowDialog(val action: State.HighPriorityActions, val pendingDeleteId: Int?) : Effect()
        data class Deleted(val userId: Int) : Effect()
        object AllRead : Effect()
        data class PushStatus(val isAvailable: Boolean, val warningVisible: Boolean) : Effect()
        data class Typing(val userId: Int, val started: Boolean) : Effect()
        data class AdGroupChanged(val group: AdGroupEntity) : Effect()
        object Close : Effect()
        object OpenPushSettings : Effect()
    }

    sealed class News {
        object CloseScreen : News()
        object GoToPushNotificationsSettings : News()
    }

    // Holds only its constructor inputs. Every decision reads the state passed in with the wish.
    private class Actor(
        private val repository: ChatListRepository,
        private val schedulers: SchedulersProvider,
        private val pushAvailable: () -> Boolean,
        private val emptyTitle: String,
        private val emptyText: String
    ) : (State, Wish) -> Observable<out Effect> {

        override fun invoke(state: State, wish: Wish): Observable<out Effect> = when (wish) {
            Wish.Refresh -> load(state, true, state.messagesFilter, state.usersFilter)
            // Skipped while `isLoading` is set or when the last page reported no more.
            Wish.LoadNextPage ->
                if (state.isLoading || !state.hasMore) Observable.empty()
                else load(state, false, state.messagesFilter, state.usersFilter)
            is Wish.ChangeMessagesFilter ->
                if (wish.filter == state.messagesFilter) Observable.empty()
                else load(state, true, wish.filter, state.usersFilter)
            is Wish.ChangeUsersFilter ->
                if (wish.filter == state.usersFilter) Observable.empty()
                else load(state, true, state.messagesFilter, wish.filter)
            is Wish.AskDelete -> state.dialogs.firstOrNull { it.user.id == wish.userId }?.let {
                // Looks up the conversation by member id; an id not in the list yields no effect.
                // The found id is kept as `pendingDeleteId` for `ConfirmDelete`.
                Observable.just(Effect.ShowDialog(State.HighPriorityActions.DeleteDialog(it.user.gender, it.user.name), it.user.id))
            } ?: Observable.empty()
            // Does nothing without a pending id. The dialog is closed and `pendingDeleteId`
            // cleared before the request runs. Success removes the row locally. Failure emits
            // `LoadFailed`, which shows the error only when the list is empty.
            Wish.ConfirmDelete -> state.pendingDeleteId?.let { id ->
                repository.deleteDialog(id)
                    .andThen(Observable.just<Effect>(Effect.Deleted(id)))
                    .onErrorReturn { Effect.LoadFailed(it.toErrorType()) }
                    .startWith(Effect.ShowDialog(State.HighPriorityActions.None, null))
                    .observeOn(schedulers.ui())
            } ?: Observable.empty()
            Wish.AskMarkAllRead -> Observable.just(Effect.ShowDialog(State.HighPriorityActions.MarkAllMessagesAsRead, null))
            // Same shape as delete: close the dialog first. On success, every row's new-message
            // count is set to zero locally, with no reload.
            Wish.ConfirmMarkAllRead -> repository.markAllMessagesAsRead()
                .andThen(Observable.just<Effect>(Effect.AllRead))
                .onErrorReturn { Effect.LoadFailed(it.toErrorType()) }
                .startWith(Effect.ShowDialog(State.HighPriorityActions.None, null))
                .observeOn(schedulers.ui())
            Wish.CloseDialog -> Observable.just(Effect.ShowDialog(State.HighPriorityActions.None, null))
            Wish.Back -> Observable.just(Effect.Close)
            // Hides the warning but keeps the last known availability.
            Wish.ClosePushWarning -> Observable.just(Effect.PushStatus(state.isPushNotificationsAvailable, false))
            Wish.TurnOnPush -> Observable.just(Effect.OpenPushSettings)
            // Re-reads availability. The warning stays visible only if push is still off and the
            // warning was already visible, so this wish never brings back a dismissed warning, and
            // turning push on hides it.
            Wish.UpdatePushStatus -> pushAvailable().let { Observable.just(Effect.PushStatus(it, !it && state.turnOnPushNotifications.isVisible)) }
            is Wish.Typing -> Observable.just(Effect.Typing(wish.userId, wish.started))
            is Wish.SetAdGroup -> Observable.just(Effect.AdGroupChanged(wish.group))
        }

        /**
         * The offset is 0 for a reset and the current list size otherwise; for example, with 40
         * rows listed the next page starts at 40. `Loading` is emitted first and carries the
         * filters, so the reducer records them before the result arrives. An empty first page
         * becomes `ErrorType.Empty` with the feature's title and text; an empty later page does
         * not.
         */
        private fun load(state: State, reset: Boolean, messagesFilter: MessagesFilter, usersFilter: UsersFilter): Observable<Effect> =
            repository.getDialogs(messagesFilter, usersFilter, if (reset) 0 else state.dialogs.size)
                .map<Effect> { page ->
                    val empty = if (reset && page.dialogs.isEmpty()) State.ErrorType.Empty(emptyTitle, emptyText) else null
                    Effect.PageLoaded(page.dialogs, page.hasMore, reset, empty)
                }
                .onErrorReturn { Effect.LoadFailed(it.toErrorType()) }
                .toObservable()
                .startWith(Effect.Loading(reset, messagesFilter, usersFilter))
                .observeOn(schedulers.ui())

        /**
         * Only `ServerAnswerError` can yield `User`, and a null message becomes empty text.
         */
        private fun Throwable.toErrorType(): State.ErrorType = when {
            this is IOException -> State.ErrorType.Network
            this is ServerAnswerError && isUserError -> State.ErrorType.User(message.orEmpty())
            else -> State.ErrorType.Service
        }
    }

    private class ReducerImpl : (State, Effect) -> State {
        /**
         * A `Loading` effect clears the list only when a reset also changes a filter, so a plain
         * refresh keeps the old rows until `PageLoaded` replaces them. `LoadFailed` surfaces its
         * error only over an empty list. `Typing` adds or removes the id from a set, so repeated
         * starts or stops are harmless.
         */
        override fun invoke(state: State, effect: Effect): State = when (effect) {
            is Effect.Loading -> state.copy(
                isLoading = true,
                messagesFilter = effect.messagesFilter,
                usersFilter = effect.usersFilter,
                dialogs = if (effect.reset && (effect.messagesFilter != state.messagesFilter || effect.usersFilter != state.usersFilter)) emptyList() else state.dialogs,
                errorType = null
            )
            is Effect.PageLoaded -> state.copy(
                isLoading = false,
                dialogs = if (effect.reset) effect.dialogs else (state.dialogs + effect.dialogs).distinctBy { it.user.id },
                hasMore = effect.hasMore,
                errorType = effect.empty
            )
            is Effect.LoadFailed -> state.copy(isLoading = false, errorType = if (state.dialogs.isEmpty()) effect.error else null)
            is Effect.ShowDialog -> state.copy(highPriorityActions = effect.action, pendingDeleteId = effect.pendingDeleteId)
            is Effect.Deleted -> state.copy(dialogs = state.dialogs.filter { it.user.id != effect.userId })
            // Changes only the counters in memory; the rows otherwise stay as loaded.
            Effect.AllRead -> state.copy(dialogs = state.dialogs.map { it.copy(newMessagesCount = 0) })
            is Effect.PushStatus -> state.copy(
                isPushNotificationsAvailable = effect.isAvailable,
                turnOnPushNotifications = State.TurnOnPushNotifications(effect.warningVisible)
            )
            is Effect.Typing -> state.copy(
                typingUserIds = if (effect.started) state.typingUserIds + effect.userId else state.typingUserIds - effect.userId
            )
            is Effect.AdGroupChanged -> state.copy(adGroup = effect.group)
            // These effects change no state; their news comes from `newsPublisher`.
            Effect.Close, Effect.OpenPushSettings -> state
        }
    }
}
