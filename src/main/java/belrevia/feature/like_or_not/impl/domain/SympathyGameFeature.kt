/*
 * Runs the sympathy game as an MVI feature. The actor turns each wish into effects, making API
 * calls on the background scheduler and delivering results on the UI scheduler. The reducer folds
 * each effect into State, and Show and Failed effects are also published as News. On start, the
 * bootstrapper sends LoadNext and turns every ad group emission into SetAdGroup, so the state
 * holds the latest group. Each rated card is appended to previousMembers, which both supplies the
 * card for going back and counts rated cards for commercial breaks.
 */
package belrevia.feature.like_or_not.impl.domain

import belrevia.core.utils.SchedulersProvider
import belrevia.core.utils.domain.models.Gender
import belrevia.feature.advertising.api.domain.models.AdGroupEntity
import belrevia.feature.advertising.api.domain.models.nextItem
import belrevia.feature.advertising.api.domain.models.showsAfter
import belrevia.feature.like_or_not.api.domain.gameofsympathy.News
import belrevia.feature.like_or_not.api.domain.gameofsympathy.state.State
import belrevia.feature.like_or_not.impl.data.SympathyGameApiService
import belrevia.feature.my_profile_api.domain.models.entity.Units
import com.badoo.mvicore.feature.ActorReducerFeature
import io.reactivex.Observable
import java.io.IOException

/**
 * The sympathy game: one member at a time; a like or a dislike shows the next one, and a like the
 * other member already gave back is a match. Going back to the previous card needs a
 * subscription (isPaid), else the unlock dialog shows.
 */
class SympathyGameFeature(
    api: () -> SympathyGameApiService,
    schedulers: SchedulersProvider,
    userGender: Gender,
    isPaid: () -> Boolean,
    notificationsEnabled: () -> Boolean,
    adGroup: Observable<AdGroupEntity>
) : ActorReducerFeature<SympathyGameFeature.Wish, SympathyGameFeature.Effect, State, News>(
    initialState = State(userGender = userGender, pushSettings = State.PushSettings(!notificationsEnabled())),
    bootstrapper = { Observable.merge(Observable.just(Wish.LoadNext), adGroup.observeOn(schedulers.ui()).map { Wish.SetAdGroup(it) }) },
    actor = { state, wish ->
        fun next(): Observable<Effect> = api().getNextMember().toObservable()
            .map<Effect> { answer ->
                val member = answer.member
                // Checked in order: success with a member loads that member, and game_over ends
                // the game with its message (empty if absent). Anything else, including success
                // without a member, becomes a ServiceError. A thrown IOException maps to
                // NetworkError, and any other error to an empty ServiceError.
                when {
                    answer.alert_code == "success" && member != null -> Effect.MemberLoaded(member.toMember())
                    answer.alert_code == "game_over" -> Effect.GameOver(answer.alert_message.orEmpty())
                    else -> Effect.Failed(News.ServiceError(answer.alert_message.orEmpty()))
                }
            }
            .onErrorReturn { Effect.Failed(if (it is IOException) News.NetworkError else News.ServiceError("")) }
            .subscribeOn(schedulers.background())
            .observeOn(schedulers.ui())
            .startWith(Effect.Loading)
        val member = state.getMember()
        when (wish) {
            // next() always emits Loading first, then one result effect.
            Wish.LoadNext -> next()
            // Ignored while a card is loading or when none is shown. On success, Rated goes first
            // and then next() loads a new card. A match counts only for Like, even if the server
            // sets isMatch on a dislike.
            Wish.Like, Wish.Dislike -> if (member == null || state.isLoading()) Observable.empty() else
                (if (wish == Wish.Like) api().like(member.getId()) else api().dislike(member.getId())).toObservable()
                    .subscribeOn(schedulers.background())
                    .observeOn(schedulers.ui())
                    .flatMap { answer ->
                        if (answer.alert_code != "success") Observable.just<Effect>(Effect.Failed(News.ServiceError(answer.alert_message.orEmpty())))
                        else Observable.concat(Observable.just<Effect>(Effect.Rated(member, wish == Wish.Like && answer.isMatch)), next())
                    }
                    .onErrorReturn { Effect.Failed(if (it is IOException) News.NetworkError else News.ServiceError("")) }
            // Going back needs both a subscription and at least one rated card; for example, a
            // paid member on the first card gets GoBackNotAllowed.
            Wish.Previous -> Observable.just(
                if (isPaid() && state.getPreviousMembers().isNotEmpty()) Effect.WentBack else Effect.GoBackNotAllowed
            )
            is Wish.OpenPhoto -> if (member == null) Observable.empty() else Observable.just(Effect.Show(
                News.ShowFullSizePhoto(member.getName(), member.getAge(), member.getPhotos().map { News.Photo(it.getUrl()) }, wish.index)
            ))
            // OpenProfile, like OpenPhoto, does nothing when no card is shown.
            Wish.OpenProfile -> if (member == null) Observable.empty() else Observable.just(Effect.Show(News.ShowProfile(member.toProfile())))
            Wish.GoToPushSettings -> Observable.just(Effect.Show(News.TurnOnPushNotify))
            Wish.ClosePushWarning -> Observable.just(Effect.PushWarning(false))
            // Keeps the warning only if it is still up and notifications are still off. Once the
            // warning is closed or notifications are on, it stays hidden.
            Wish.UpdatePushStatus -> Observable.just(Effect.PushWarning(state.getPushSettings().isEnabled() && !notificationsEnabled()))
            Wish.OpenFilter -> Observable.just(Effect.Show(News.ShowFilter))
            Wish.CloseDialog -> Observable.just(Effect.DialogClosed)
            Wish.ContinueAfterAd -> Observable.just(Effect.AdBreakEnded)
            Wish.StopAdvertising -> Observable.just(Effect.Show(News.StopAdvertising))
            Wish.GetAbonement -> Observable.just(Effect.Show(News.GetAbonement))
            Wish.GetCoins -> Observable.just(Effect.Show(News.GetCoins))
            // Viewed produces no effect and leaves the state as it is.
            Wish.Viewed -> Observable.empty()
            is Wish.SetAdGroup -> Observable.just(Effect.AdGroupChanged(wish.group))
        }
    },
    reducer = { state, effect ->
        when (effect) {
            // Loading keeps the shown card. A later Failed sets error only when no card is shown,
            // so a failed like leaves the card on screen.
            Effect.Loading -> state.copy(loading = true, error = false)
            is Effect.MemberLoaded -> state.copy(loading = false, member = effect.member, error = false, gameOver = false)
            is Effect.GameOver -> state.copy(loading = false, member = null, gameOver = true, gameOverMessage = effect.message)
            is Effect.Failed -> state.copy(loading = false, error = state.getMember() == null)
            is Effect.Rated -> {
                // the group's settings say after which rated card a commercial break comes
                val ad = state.getAdGroup().takeIf { it.showsAfter(state.getPreviousMembers().size + 1) }?.nextItem()
                // A break comes when the count of rated cards, including this one, matches the
                // group's schedule; with ByFrequency(3, 5) that is after the 3rd, 8th and 13th
                // cards. Once set, commercialBreak and adItem stay until AdBreakEnded, while the
                // match fields are overwritten on every rating.
                state.copy(
                    commercialBreak = state.isCommercialBreak() || ad != null,
                    adItem = ad ?: state.getAdItem(),
                    previousMembers = state.getPreviousMembers() + effect.member,
                    matchLikes = effect.isMatch,
                    matchedUserName = if (effect.isMatch) effect.member.getName() else null,
                    matchedUserPhoto = if (effect.isMatch) effect.member.getPhotos().firstOrNull()?.getUrl() else null
                )
            }
            // Puts the last rated card back on screen. The actor sends WentBack only when
            // previousMembers is not empty, so last() always has an element.
            Effect.WentBack -> state.copy(
                member = state.getPreviousMembers().last(),
                previousMembers = state.getPreviousMembers().dropLast(1)
            )
            // Always reports a subscription as required, with GO_BACK_LIMIT as the limit.
            Effect.GoBackNotAllowed -> state.copy(profileNotAllowedData = State.ProfileNotAllowedData(true, GO_BACK_LIMIT))
            is Effect.PushWarning -> state.copy(pushSettings = State.PushSettings(effect.shown))
            // Clears the match, not-allowed and unlockLikes flags together, whichever dialog was
            // open.
            Effect.DialogClosed -> state.copy(matchLikes = false, profileNotAllowedData = null, unlockLikes = false)
            Effect.AdBreakEnded -> state.copy(commercialBreak = false, adItem = null)
            is Effect.Show -> state
            is Effect.AdGroupChanged -> state.copy(adGroup = effect.group)
        }
    },
    newsPublisher = { _, effect, _ ->
        when (effect) {
            is Effect.Show -> effect.news
            is Effect.Failed -> effect.news
            else -> null
        }
    }
) {
    // The bootstrapper sends a SetAdGroup for each ad group emission.
    sealed class Wish {
        object LoadNext : Wish()
        object Like : Wish()
        object Dislike : Wish()
        object Previous : Wish()
        data class OpenPhoto(val index: Int) : Wish()
        object OpenProfile : Wish()
        object GoToPushSettings : Wish()
        object ClosePushWarning : Wish()
        object UpdatePushStatus : Wish()
        object OpenFilter : Wish()
        object CloseDialog : Wish()
        object ContinueAfterAd : Wish()
        object StopAdvertising : Wish()
        object GetAbonement : Wish()
        object GetCoins : Wish()
        object Viewed : Wish()
        data class SetAdGroup(val group: AdGroupEntity) : Wish()
    }

    // Show changes no state, and Failed changes only the loading and error flags; these two are
    // published as News, and no other effect is.
    sealed class Effect {
        object Loading : Effect()
        data class MemberLoaded(val member: State.Member) : Effect()
        data class GameOver(val message: String) : Effect()
        data class Failed(val news: News) : Effect()
        data class Rated(val member: State.Member, val isMatch: Boolean) : Effect()
        object WentBack : Effect()
        object GoBackNotAllowed : Effect()
        data class PushWarning(val shown: Boolean) : Effect()
        object DialogClosed : Effect()
        object AdBreakEnded : Effect()
        data class Show(val news: News) : Effect()
        data class AdGroupChanged(val group: AdGroupEntity) : Effect()
    }

    companion object {
        /** How many cards back a subscription lets the member go. */
        const val GO_BACK_LIMIT = 10

        /**
         * A null city becomes an empty string and null photos an empty list; the gender comes from
         * isMale.
         */
        private fun SympathyGameApiService.Member.toMember() = State.Member(
            memberId, name, age, if (isMale) Gender.Male else Gender.Female, isOnline, isProfileVerified, city.orEmpty(),
            aboutMe, height, Units.of(units), lookingFor, photos.orEmpty().map { State.Photo(it) }
        )

        /**
         * Copies the card's fields into the News profile, keeping the photo order.
         */
        private fun State.Member.toProfile() = News.Profile(
            getId(), getGender(), getName(), getAboutMe(), getAge(), getLocation(), getPhotos().map { News.Photo(it.getUrl()) }
        )
    }
}
