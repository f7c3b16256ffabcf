/*
 * Events the sympathy game screen sends. BindingsFactory maps each to one SympathyGameFeature
 * wish, with ClickContinueGameButton and CloseDialog sharing one; only ClickPhoto carries data.
 */
package com.bratevan.net.presentation.main.gameofsympathy

sealed class UIEvent {
    object ClickLikeButton : UIEvent()
    object ClickDislikeButton : UIEvent()
    object ClickPreviousButton : UIEvent()
    /**
     * position is the index of the tapped photo among the card's photos.
     */
    data class ClickPhoto(val position: Int) : UIEvent()
    object ClickOpenProfileButton : UIEvent()
    object ClickGoToSettingsPushNotifyButton : UIEvent()
    object ClickClosePushNotifyWarningButton : UIEvent()
    object ClickFilterItemMenu : UIEvent()
    object ClickContinueGameButton : UIEvent()
    object CloseDialog : UIEvent()
    object UpdatePushNotifyWarningStatus : UIEvent()
    object ClickCommercialBreakContinueButton : UIEvent()
    object ClickStopAdvertisingButton : UIEvent()
    object ViewedProfile : UIEvent()
    object Refresh : UIEvent()
}
