/*
 * Drives the guests screen as an MVICore actor-reducer feature. The actor turns each wish into a
 * stream of effects, the reducer folds each effect into State, and the news publisher turns Show
 * effects into one-off News and Viewed effects into a global counter update. The bootstrapper
 * sends a first Refresh and keeps the ad group in step with the advertising stream. Pages are
 * fetched by offset on the background scheduler, and their results come back on the UI scheduler.
 */
package com.bratevan.net.features.main.guests

import belrevia.core.profile.api.domain.models.Role
import belrevia.core.utils.SchedulersProvider
import belrevia.core.utils.domain.models.Gender
import belrevia.core.utils.domain.models.NetworkErrorType
import belrevia.core.utils.presentation.common.profile.ProfileInitialData
import belrevia.feature.advertising.api.domain.models.AdGroupEntity
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource
import belrevia.feature.app_events.api.news.ChangeCountersNews
import com.badoo.mvicore.feature.ActorReducerFeature
import com.bratevan.net.data.main.guests.GuestsApiService
import com.bratevan.net.models.entities.main.guests.GuestsFilterByUsers
import io.reactivex.Observable
import java.io.IOException

/**
 * The members who visited the member's profile, a page at a time: all of them, those online now,
 * or the favourites. New visits are marked as seen once listed, and the guests counter follows.
 */
class GuestsFeature(
    api: () -> GuestsApiService,
    schedulers: SchedulersProvider,
    globalNews: GlobalNewsDataSource,
    gender: Gender,
    emptyTitle: String,
    emptyMessage: String,
    adGroup: Observable<AdGroupEntity>
) : ActorReducerFeature<GuestsFeature.Wish, GuestsFeature.Effect, State, GuestsFeature.News>(
    initialState = State(gender),
    bootstrapper = { Observable.merge(Observable.just(Wish.Refresh), adGroup.observeOn(schedulers.ui()).map { Wish.SetAdGroup(it) }) },
    actor = { state, wish ->
        fun load(filter: GuestsFilterByUsers, offset: Int): Observable<Effect> =
            api().getGuests(filter.value, offset, PAGE_SIZE).toObservable()
                .map<Effect> { answer ->
                    if (answer.alert_code == "success") Effect.Loaded(filter, offset, answer)
                    else Effect.Failed(NetworkErrorType.User(answer.alert_message.orEmpty()))
                }
                .onErrorReturn { Effect.Failed(if (it is IOException) NetworkErrorType.Network else NetworkErrorType.Service) }
                .subscribeOn(schedulers.background())
                .observeOn(schedulers.ui())
        when (wish) {
            is Wish.SelectFilter -> if (wish.filter == state.filterByUsers) Observable.empty()
            else load(wish.filter, 0).startWith(Effect.FilterChanged(wish.filter))
            // Refresh reloads the current filter from offset 0. Loading clears any earlier error,
            // so a retry shows progress instead of the old message.
            Wish.Refresh -> load(state.filterByUsers, 0).startWith(Effect.Loading)
            // Paging is skipped while a page is in flight, once the server reports no more pages,
            // or while any error is set, including Empty. Otherwise the offset is the number
            // already listed: with 40 guests loaded, the request asks for offset 40 and limit 20.
            Wish.LoadNext -> if (state.isLoading || state.isDone || state.networkError != null) Observable.empty()
            else load(state.filterByUsers, state.guests.size).startWith(Effect.Loading)
            // ViewingMarked is emitted first and clears isActive at once. The server's remaining
            // new count follows as Viewed, or -1 if the call fails.
            Wish.MarkViewed -> api().markViewed().toObservable()
                .map<Effect> { Effect.Viewed(it.newCount) }
                .onErrorReturn { Effect.Viewed(-1) }
                .subscribeOn(schedulers.background())
                .observeOn(schedulers.ui())
                .startWith(Effect.ViewingMarked)
            is Wish.OpenProfile -> state.guests.firstOrNull { it.id == wish.id && !it.isHidden }
                ?.let { Observable.just<Effect>(Effect.Show(News.OpenProfile(it.toInitialData()))) } ?: Observable.empty()
            Wish.Back -> Observable.just(Effect.Show(News.GoBack))
            Wish.ShowBoldMember -> Observable.just(Effect.Show(News.ShowBoldMemberDialog))
            is Wish.SetAdGroup -> Observable.just(Effect.AdGroupChanged(wish.group))
        }
    },
    reducer = { state, effect ->
        when (effect) {
            is Effect.FilterChanged -> state.copy(filterByUsers = effect.filter, guests = emptyList(), isLoading = true, networkError = null, isDone = false)
            Effect.Loading -> state.copy(isLoading = true, networkError = null)
            is Effect.Loaded -> if (effect.filter != state.filterByUsers) state else {
                // A page for a filter that is no longer selected was dropped just above, because a
                // request started before SelectFilter can finish after it. Offset 0 replaces the
                // list and any other offset appends to it: at offset 20 with 20 listed and 15
                // returned, 35 are listed.
                val guests = (if (effect.offset == 0) emptyList() else state.guests) + effect.answer.guests.orEmpty().map { it.toGuest() }
                // An empty merged list becomes the Empty error with the screen's texts, which also
                // stops LoadNext. isActive follows whether the server still reports new visits.
                state.copy(
                    guests = guests,
                    isLoading = false,
                    isDone = !effect.answer.hasMore,
                    count = effect.answer.count,
                    networkError = if (guests.isEmpty()) NetworkErrorType.Empty(emptyTitle, emptyMessage) else null,
                    isActive = effect.answer.newCount > 0
                )
            }
            is Effect.Failed -> state.copy(isLoading = false, networkError = effect.error)
            Effect.ViewingMarked -> state.copy(isActive = false)
            is Effect.Viewed -> state
            is Effect.Show -> state
            is Effect.AdGroupChanged -> state.copy(adGroup = effect.group)
        }
    },
    newsPublisher = { _, effect, _ ->
        if (effect is Effect.Viewed && effect.newCount >= 0) {
            // Only a real count goes to the app-wide counters; the -1 from a failed markViewed
            // stays local.
            globalNews.sendNews(ChangeCountersNews(ChangeCountersNews.TypeCounter.Visits(effect.newCount)))
        }
        (effect as? Effect.Show)?.news
    }
) {
    sealed class Wish {
        data class SelectFilter(val filter: GuestsFilterByUsers) : Wish()
        object Refresh : Wish()
        object LoadNext : Wish()
        object MarkViewed : Wish()
        data class OpenProfile(val id: Int) : Wish()
        object Back : Wish()
        object ShowBoldMember : Wish()
        data class SetAdGroup(val group: AdGroupEntity) : Wish()
    }

    // The effects are what the actor emits for the reducer; Show changes no state and only carries
    // its News.
    sealed class Effect {
        data class FilterChanged(val filter: GuestsFilterByUsers) : Effect()
        object Loading : Effect()
        data class Loaded(val filter: GuestsFilterByUsers, val offset: Int, val answer: GuestsApiService.GuestsResponse) : Effect()
        data class Failed(val error: NetworkErrorType) : Effect()
        object ViewingMarked : Effect()
        data class Viewed(val newCount: Int) : Effect()
        data class Show(val news: News) : Effect()
        data class AdGroupChanged(val group: AdGroupEntity) : Effect()
    }

    sealed class News {
        data class OpenProfile(val data: ProfileInitialData) : News()
        object GoBack : News()
        object ShowBoldMemberDialog : News()
    }

    companion object {
        /**
         * This is the limit passed with each getGuests call; LoadNext's offset is the listed
         * count, not a multiple of this value.
         */
        const val PAGE_SIZE = 20

        /**
         * Maps a server guest to a row: isNew is inverted into isVisited, missing photos, city and
         * visit time become empty, and the support flag picks the Role.
         */
        private fun GuestsApiService.Guest.toGuest() = State.Guest(
            memberId, isBold, if (isMale) Gender.Male else Gender.Female, photos.orEmpty(), isHidden, isProfileVerified,
            isOnline, if (isSupport) Role.Support else Role.User, name, age, !isNew, city.orEmpty(), visitedAt.orEmpty()
        )

        /**
         * OpenProfile reaches this only for a listed guest with that id who is not hidden. The
         * first photo becomes the main one, or null when the guest has no photos.
         */
        private fun State.Guest.toInitialData() = ProfileInitialData(id, name, age, gender == Gender.Male, photos.firstOrNull(), photos)
    }
}
