/*
 * Defines an MVIKotlin store contract for the main host. Intent values come in, State is the
 * snapshot the host renders, and Label values are one-off effects such as navigation or a message.
 * Target names the screens that both Open intents and Navigate labels carry, so taps and incoming
 * links use the same set of destinations.
 */
package com.bratevan.net.api.domain

import belrevia.core.profile.api.domain.models.SubscriptionButtonOption
import belrevia.core.profile.api.domain.models.SubscriptionsOption
import belrevia.core.utils.domain.models.DeepLinkingDataModel
import belrevia.core.utils.domain.models.Gender
import belrevia.core.utils.domain.models.NotificationDataModel
import belrevia.feature.my_profile_api.domain.models.entity.MyProfile
import belrevia.feature.search_members.impl.data.MembersListApiService
import com.arkivanov.mvikotlin.core.store.Store

/**
 * The main host's state (the member, the counters behind the badges, the subscription button) and
 * where the taps, links and pushes lead.
 */
interface AppStore : Store<AppStore.Intent, AppStore.State, AppStore.Label> {

    sealed class Intent {
        /**
         * deepLink, push and widgetClick are all nullable, so an Init may carry any mix of them or
         * none.
         */
        data class Init(val deepLink: DeepLinkingDataModel?, val push: NotificationDataModel?, val widgetClick: String?) : Intent()
        data class OpenDeepLink(val deepLink: DeepLinkingDataModel) : Intent()
        data class OpenPush(val push: NotificationDataModel) : Intent()
        data class Open(val target: Target) : Intent()
        data class SetOpenAppAdvertising(val enabled: Boolean) : Intent()
    }

    /**
     * Every field has a default, so State() is a complete starting snapshot: Search as the default
     * screen, Female, empty texts, zero counters, no premium link, and app advertising on.
     */
    data class State(
        val appDefaultScreen: MyProfile.AppDefaultScreen = MyProfile.AppDefaultScreen.Search,
        val gender: Gender = Gender.Female,
        val photos: List<String> = emptyList(),
        val name: String = "",
        val age: Int = 0,
        val city: String = "",
        val isVerified: Boolean = false,
        val progress: Int = 0,
        val hasUnreadMessages: Boolean = false,
        val messagesBadgeCount: Int = 0,
        val guestsCount: Int = 0,
        val sympathyCount: Int = 0,
        val giftsCount: Int = 0,
        val dailyRewardsCount: Int = 0,
        val subscriptionTryCounter: Int = 0,
        val coinsCount: Int = 0,
        val subscriptionsOption: SubscriptionsOption = SubscriptionsOption.PaidClose,
        val subscriptionButtonOption: SubscriptionButtonOption = SubscriptionButtonOption.Paid,
        val transactionsButtonRedDotVisibility: Boolean = false,
        val getCoinsButtonVisibility: Boolean = false,
        val getCoinsButtonText: String = "",
        val getCoinsButtonDescription: String = "",
        val premiumLink: String? = null,
        val chatDeletions: Int = 0,
        val openAppAdvertisingEnabled: Boolean = true
    )

    /** A screen to open. */
    sealed class Target {
        object Start : Target()
        object Search : Target()
        /**
         * Each filter may be null.
         */
        data class SearchWithFilters(val ageFrom: Int?, val ageTo: Int?, val geoId: Int?, val withPhoto: Boolean?) : Target()
        object Balance : Target()
        object DailyRewards : Target()
        object Messages : Target()
        data class Chat(val memberId: Int) : Target()
        object Guests : Target()
        object Sympathies : Target()
        object Gifts : Target()
        object MyPhotos : Target()
        object GameOfSympathy : Target()
        object Polls : Target()
        object Settings : Target()
        object Help : Target()
        object MyProfile : Target()
        object BuyAbonement : Target()
        /**
         * Carries the whole member item from the search list, not just an id as Chat does.
         */
        data class Profile(val member: MembersListApiService.MemberItem) : Target()
    }

    sealed class Label {
        /** Open target; asRoot replaces the whole stack (the start screen). */
        data class Navigate(val target: Target, val asRoot: Boolean = false) : Label()
        /**
         * As a Label, the text is shown once and is not kept in State.
         */
        data class ShowMessage(val text: String) : Label()
    }
}
