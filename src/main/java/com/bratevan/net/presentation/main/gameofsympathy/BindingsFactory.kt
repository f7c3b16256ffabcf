/*
 * Connects GameOfSympathyContainerFragment to SympathyGameFeature. Events become wishes through
 * toWish, states pass through a ViewModelTransformer built on the fragment, and news goes to a
 * NewsListener on the same fragment.
 */
package com.bratevan.net.presentation.main.gameofsympathy

import belrevia.feature.like_or_not.impl.domain.SympathyGameFeature
import belrevia.feature.like_or_not.impl.domain.SympathyGameFeature.Wish

/** Joins the sympathy game's screen to its feature. */
class BindingsFactory(private val feature: SympathyGameFeature) {
    fun setup(fragment: GameOfSympathyContainerFragment) {
        fragment.bind(feature, ::toWish, ViewModelTransformer(fragment), NewsListener(fragment))
    }

    private fun toWish(event: UIEvent): Wish = when (event) {
        UIEvent.ClickLikeButton -> Wish.Like
        UIEvent.ClickDislikeButton -> Wish.Dislike
        UIEvent.ClickPreviousButton -> Wish.Previous
        is UIEvent.ClickPhoto -> Wish.OpenPhoto(event.position)
        UIEvent.ClickOpenProfileButton -> Wish.OpenProfile
        UIEvent.ClickGoToSettingsPushNotifyButton -> Wish.GoToPushSettings
        UIEvent.ClickClosePushNotifyWarningButton -> Wish.ClosePushWarning
        UIEvent.ClickFilterItemMenu -> Wish.OpenFilter
        // Continuing the game and dismissing a dialog both just close the dialog.
        UIEvent.ClickContinueGameButton, UIEvent.CloseDialog -> Wish.CloseDialog
        UIEvent.UpdatePushNotifyWarningStatus -> Wish.UpdatePushStatus
        UIEvent.ClickCommercialBreakContinueButton -> Wish.ContinueAfterAd
        UIEvent.ClickStopAdvertisingButton -> Wish.StopAdvertising
        UIEvent.ViewedProfile -> Wish.Viewed
        // There is no separate reload wish: Refresh is sent as LoadNext.
        UIEvent.Refresh -> Wish.LoadNext
    }
}
