/*
 * Maps an AppStore.State to the AppView.Model the app view renders, and is written as a plain
 * function type so it can be passed wherever a (State) -> Model is expected. Most fields are
 * copied through unchanged. Only the default screen, the name-and-age label, the subscription
 * button's visibility and its text are derived, and the text comes from the Resources given to the
 * constructor.
 */
package com.bratevan.net.impl.presentation

import android.content.res.Resources
import arab.dating.app.ahlam.net.R
import com.bratevan.net.api.domain.AppStore
import belrevia.core.profile.api.domain.models.SubscriptionButtonOption
import belrevia.core.profile.api.domain.models.SubscriptionsOption
import belrevia.feature.my_profile_api.domain.models.entity.MyProfile

internal class StateToModel(
    private val resources: Resources
) : (AppStore.State) -> AppView.Model {
    override fun invoke(
        state: AppStore.State,
    ): AppView.Model {
        // The when has no else branch, so adding a new AppDefaultScreen value stops this from
        // compiling until it is mapped.
        val screen = when (state.appDefaultScreen) {
            MyProfile.AppDefaultScreen.GameSympathies -> AppView.Model.UserGeneralScreen.GameOfSympathy
            MyProfile.AppDefaultScreen.Search -> AppView.Model.UserGeneralScreen.SearchMembers
        }

        val selfGender = state.gender

        val selfPhotoUri = state.photos

        // For example, name Sam and age 25 give "Sam, 25".
        val selfNameAndAge = "${state.name}, ${state.age}"

        val hasUnreadMessages = state.hasUnreadMessages

        val messagesBadgeCount = state.messagesBadgeCount

        val subscriptionTryCounter = state.subscriptionTryCounter

        val coinsCount = state.coinsCount

        // The subscription button is shown only for SubscriptionsOption.PaidClose; every other
        // option hides it.
        val subscriptionsButtonVisibility =
            state.subscriptionsOption is SubscriptionsOption.PaidClose

        val subscriptionsButtonText = when (state.subscriptionButtonOption) {
            SubscriptionButtonOption.Free -> resources.getString(R.string.common_buttons_buy_subscription_with_trial_tariff)
            SubscriptionButtonOption.Paid -> resources.getString(R.string.common_buttons_buy_subscription)
        }

        val transactionsButtonRedDotVisibility = state.transactionsButtonRedDotVisibility

        val getCoinsButtonVisibility = state.getCoinsButtonVisibility

        val getCoinsButtonText = state.getCoinsButtonText

        val getCoinsButtonDescription = state.getCoinsButtonDescription

        // The first sixteen arguments are positional and must stay in the constructor's declared
        // order; shortcutBadgeCount is fed from messagesBadgeCount, so it always equals the
        // messages badge.
        return AppView.Model(
            screen,
            selfGender,
            selfPhotoUri,
            selfNameAndAge,
            hasUnreadMessages,
            messagesBadgeCount,
            subscriptionTryCounter,
            coinsCount,
            subscriptionsButtonVisibility,
            subscriptionsButtonText,
            transactionsButtonRedDotVisibility,
            getCoinsButtonVisibility,
            getCoinsButtonText,
            getCoinsButtonDescription,
            state.premiumLink,
            state.chatDeletions,
            isVerified = state.isVerified,
            city = state.city,
            progress = state.progress,
            shortcutBadgeCount = state.messagesBadgeCount,
            guestsCount = state.guestsCount,
            dailyRewardsCount = state.dailyRewardsCount,
            sympathyCount = state.sympathyCount,
            giftsCount = state.giftsCount)
    }
}
