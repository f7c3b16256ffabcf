/*
 * Immutable state of the sympathy game screen: the phase shown, the card's member details, at most
 * one dialog, the ad and the push warning. With the defaults it shows the waiting phase, an empty
 * card and no dialog.
 */
package com.bratevan.net.presentation.main.gameofsympathy

import belrevia.feature.advertising.api.domain.models.AdGroupEntity
import belrevia.feature.like_or_not.impl.presentation.MatchLikesDialogUsersData
import belrevia.feature.like_or_not.impl.presentation.UnlockGoBackUiData

/** The sympathy game as drawn; the default is the waiting screen shown before the first state. */
data class ViewModel(
    val state: UIState = UIState.WaitingData,
    val showProfileMenu: Boolean = false,
    val isLoading: Boolean = false,
    val adItem: AdGroupEntity.Item? = null,
    val remainingTime: Long = 0,
    val dataCaptureButtonTitle: String = "",
    val userInfo: UserInfo = UserInfo(),
    val dialogs: Dialogs = Dialogs.None,
    val turnOnPushNotificationsData: GameOfSympathyFragment.UIData.TurnOnPushNotificationsData =
        GameOfSympathyFragment.UIData.TurnOnPushNotificationsData()
) {
    /**
     * Exactly one phase holds at a time. CommercialBreak carries its ad, and GameOver carries its
     * message and a gender flag.
     */
    sealed class UIState {
        object WaitingData : UIState()
        object ShowingProfile : UIState()
        data class CommercialBreak(val ad: AdGroupEntity.Item) : UIState()
        data class GameOver(val message: String, val isMale: Boolean) : UIState()
        object Error : UIState()
    }

    /**
     * Holding one value means only one dialog can be open at a time; None means nothing is open.
     */
    sealed class Dialogs {
        object None : Dialogs()
        data class MatchLikes(val usersData: MatchLikesDialogUsersData) : Dialogs()
        data class UnlockGoBack(val data: UnlockGoBackUiData) : Dialogs()
        object UnlockLikes : Dialogs()
    }

    /**
     * Optional sections pair a has* flag with their text. The defaults describe an empty card with
     * no sections, no photos and showImage on.
     */
    data class UserInfo(
        val nameAndAge: String = "",
        val isOnline: Boolean = false,
        val isProfileVerified: Boolean = false,
        val location: String = "",
        val hasAboutMe: Boolean = false,
        val aboutMe: String = "",
        val hasHeight: Boolean = false,
        val height: String = "",
        val hasLookingFor: Boolean = false,
        val lookingFor: String = "",
        val photoUrls: List<String> = emptyList(),
        val showImage: Boolean = true
    )
}
