/*
 * Built on MVICore's `ActorReducerFeature`. The actor maps each wish to an effect stream, the
 * reducer folds effects into `State`, and only `Show` effects become `News`. Start-up issues a
 * `Refresh` for the initial direction, which is chosen by gender. Gifts load by offset in pages of
 * `PAGE_SIZE`: offset 0 replaces the list and a larger offset appends to it. A loaded page whose
 * direction differs from the current one is ignored, so results from an earlier filter never mix
 * into the list.
 */
package com.bratevan.net.features.main.gifts

import belrevia.core.profile.api.domain.models.Role
import belrevia.core.utils.SchedulersProvider
import belrevia.core.utils.domain.models.Gender
import belrevia.core.utils.presentation.common.profile.ProfileInitialData
import com.badoo.mvicore.feature.ActorReducerFeature
import com.bratevan.net.data.main.gifts.GiftsApiService
import io.reactivex.Observable
import java.io.IOException

/**
 * The gifts the member received or sent, a page at a time. A woman sees the received ones first,
 * a man the sent ones. New received gifts are marked as seen once shown.
 */
class GiftsFeature(
    api: () -> GiftsApiService,
    schedulers: SchedulersProvider,
    gender: Gender,
    emptyTitle: String,
    emptyMessage: String
) : ActorReducerFeature<GiftsFeature.Wish, GiftsFeature.Effect, State, GiftsFeature.News>(
    initialState = State(
        if (gender == Gender.Female) State.GiftsFilterByDirection.Received else State.GiftsFilterByDirection.Sent,
        gender
    ),
    bootstrapper = { Observable.just(Wish.Refresh) },
    actor = { state, wish ->
        fun load(direction: State.GiftsFilterByDirection, offset: Int): Observable<Effect> =
            api().getGifts(direction.name.lowercase(), offset, PAGE_SIZE).toObservable()
                .map<Effect> { answer ->
                    if (answer.alert_code == "success") Effect.Loaded(direction, offset, answer)
                    else Effect.Failed(State.ErrorType.User(answer.alert_message.orEmpty()))
                }
                .onErrorReturn { Effect.Failed(if (it is IOException) State.ErrorType.Network else State.ErrorType.Service) }
                .subscribeOn(schedulers.background())
                .observeOn(schedulers.ui())
        when (wish) {
            is Wish.SelectFilter -> if (wish.direction == state.giftsFilterByDirection) Observable.empty()
            else load(wish.direction, 0).startWith(Effect.FilterChanged(wish.direction))
            // Reloads from offset 0 in the current direction and flags refreshing. A response
            // whose `alert_code` is not "success" becomes a `User` error carrying the server's
            // message.
            Wish.Refresh -> load(state.giftsFilterByDirection, 0).startWith(Effect.Refreshing)
            // Skipped while loading, when the last page reported no more, or while any error is
            // set, including `Empty`. After a failure, only `Refresh` or a filter change loads
            // again. For example, with 20 gifts listed the next request asks from offset 20.
            Wish.LoadNext -> if (state.isLoading || !state.hasMore || state.errorType != null) Observable.empty()
            else load(state.giftsFilterByDirection, state.gifts.size).startWith(Effect.LoadingNext)
            // `ViewingMarked` clears `displayReceivedGifts` immediately. The server's new count
            // follows, and on error the count already in state is kept.
            Wish.MarkReceivedViewed -> api().markReceivedViewed().toObservable()
                .map<Effect> { Effect.Viewed(it.newGiftsCount) }
                .onErrorReturn { Effect.Viewed(state.newGiftsCount) }
                .subscribeOn(schedulers.background())
                .observeOn(schedulers.ui())
                .startWith(Effect.ViewingMarked)
            is Wish.OpenProfile -> state.gifts.firstOrNull { it.user.id == wish.userId && it.user.isProfileAvailable }
                ?.let { Observable.just<Effect>(Effect.Show(News.OpenProfile(it.user.toInitialData()))) } ?: Observable.empty()
            Wish.OpenMenu -> Observable.just(Effect.Show(News.OpenMenu))
            Wish.Back -> Observable.just(Effect.Show(News.GoBack))
            Wish.ShowBoldMember -> Observable.just(Effect.Show(News.ShowBoldMemberDialog))
        }
    },
    reducer = { state, effect ->
        when (effect) {
            is Effect.FilterChanged -> state.copy(giftsFilterByDirection = effect.direction, gifts = emptyList(), isLoading = true, errorType = null)
            Effect.Refreshing -> state.copy(isRefreshing = true, isLoading = true, errorType = null)
            Effect.LoadingNext -> state.copy(isLoading = true)
            is Effect.Loaded -> if (effect.direction != state.giftsFilterByDirection) state else {
                // Offset 0 starts a fresh list; otherwise the page is appended with no
                // de-duplication. `Empty` is set only when the combined list is empty.
                // `displayReceivedGifts` turns on only for the received direction with new gifts
                // pending.
                val gifts = (if (effect.offset == 0) emptyList() else state.gifts) + effect.answer.gifts.orEmpty().map { it.toGift() }
                state.copy(
                    gifts = gifts,
                    isLoading = false,
                    isRefreshing = false,
                    hasMore = effect.answer.hasMore,
                    newGiftsCount = effect.answer.newGiftsCount,
                    errorType = if (gifts.isEmpty()) State.ErrorType.Empty(emptyTitle, emptyMessage) else null,
                    displayReceivedGifts = effect.direction == State.GiftsFilterByDirection.Received && effect.answer.newGiftsCount > 0
                )
            }
            is Effect.Failed -> state.copy(isLoading = false, isRefreshing = false, errorType = effect.error)
            // Runs before the server answers, because `startWith` puts this effect ahead of the
            // request's result.
            Effect.ViewingMarked -> state.copy(displayReceivedGifts = false)
            is Effect.Viewed -> state.copy(newGiftsCount = effect.newGiftsCount)
            is Effect.Show -> state
        }
    },
    newsPublisher = { _, effect, _ -> (effect as? Effect.Show)?.news }
) {
    sealed class Wish {
        data class SelectFilter(val direction: State.GiftsFilterByDirection) : Wish()
        object Refresh : Wish()
        object LoadNext : Wish()
        object MarkReceivedViewed : Wish()
        data class OpenProfile(val userId: Int) : Wish()
        object OpenMenu : Wish()
        object Back : Wish()
        object ShowBoldMember : Wish()
    }

    sealed class Effect {
        data class FilterChanged(val direction: State.GiftsFilterByDirection) : Effect()
        object Refreshing : Effect()
        object LoadingNext : Effect()
        data class Loaded(val direction: State.GiftsFilterByDirection, val offset: Int, val answer: GiftsApiService.GiftsResponse) : Effect()
        data class Failed(val error: State.ErrorType) : Effect()
        object ViewingMarked : Effect()
        data class Viewed(val newGiftsCount: Int) : Effect()
        data class Show(val news: News) : Effect()
    }

    sealed class News {
        data class OpenProfile(val data: ProfileInitialData) : News()
        object OpenMenu : News()
        object GoBack : News()
        object ShowBoldMemberDialog : News()
    }

    companion object {
        /**
         * Sent as the page size on every gifts request. Offsets advance by the number of gifts
         * actually held, not by this constant.
         */
        const val PAGE_SIZE = 20

        /**
         * `isMale` picks the gender and `isSupport` picks the role. Null photos, distance and city
         * become empty values.
         */
        private fun GiftsApiService.GiftItem.toGift() = State.Gift(
            State.User(
                user.memberId, user.isBold, if (user.isMale) Gender.Male else Gender.Female, user.photos.orEmpty(),
                user.isDeleted, user.isProfileVerified, user.isOnline, if (user.isSupport) Role.Support else Role.User,
                user.name, user.age, !user.isDeleted, user.distance.orEmpty(), user.city.orEmpty()
            ),
            imageUrl
        )

        /**
         * Passes the first photo, or null when there are none, followed by the whole photo list.
         */
        private fun State.User.toInitialData() =
            ProfileInitialData(id, name, age, gender == Gender.Male, photos.firstOrNull(), photos)
    }
}
