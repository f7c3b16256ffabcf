/*
 * Turns each game-of-sympathy State into a ViewModel for the container fragment, and acts as a
 * plain function so it can be applied to every new state. invoke first derives the screen's
 * UIState, then fills the user card, the single dialog to show and the push-notification prompt
 * texts from that same state. The fragment is held only to read string resources, so the
 * transformer has to run while the fragment is attached. When there is no member, fields fall back
 * to empty strings, false flags and an empty photo list.
 */
package com.bratevan.net.presentation.main.gameofsympathy

import arab.dating.app.ahlam.net.R
import com.bratevan.net.utils.helpers.UnitsHelper
import belrevia.core.utils.domain.models.Gender
import belrevia.core.utils.presentation.common.composables.AbonementButtonType
import belrevia.feature.advertising.api.domain.models.AdGroupEntity
import belrevia.feature.like_or_not.api.domain.gameofsympathy.state.State
import belrevia.feature.like_or_not.impl.presentation.MatchLikesDialogUsersData
import belrevia.feature.like_or_not.impl.presentation.UnlockGoBackUiData
import belrevia.feature.my_profile_api.domain.models.entity.Units
import kotlin.NoWhenBranchMatchedException

class ViewModelTransformer(
    private val fragment: GameOfSympathyContainerFragment
) : (State) -> ViewModel {

    /**
     * Builds the height text for the member's units. A null height, a height of zero or less, or
     * missing units all give an empty string, because the null branch is turned into "" by
     * orEmpty. Metric joins the number with the centimetre unit text, and British uses only the
     * imperial form. Mixed passes the imperial form, the number and the centimetre unit to one
     * template. Any other Units value throws.
     */
    private fun formatHeight(height: Int?, measuredUnits: Units?): String {
        return when {
            height == null -> null
            height <= 0 || measuredUnits == null -> ""
            measuredUnits == Units.Metric -> fragment.resources.getString(
                R.string.join_integer_string_space,
                height,
                fragment.resources.getString(R.string.common_units_centimeters)
            )
            measuredUnits == Units.British -> UnitsHelper.formatHeightImperial(height)
            measuredUnits == Units.Mixed ->
                fragment.resources.getString(
                    R.string.join_str_space_int_str_round_brackets,
                    UnitsHelper.formatHeightImperial(height),
                    height,
                    fragment.resources.getString(R.string.common_units_centimeters)
                )
            else -> {
                throw NoWhenBranchMatchedException()
            }
        }.orEmpty()
    }

    /**
     * Only the ShowingProfile state enables the profile menu, so GameOver, Error, CommercialBreak
     * and WaitingData all hide it.
     */
    private fun isShowingProfile(uiState: ViewModel.UIState) = when (uiState) {
        ViewModel.UIState.ShowingProfile -> true
        else -> false
    }

    /**
     * Picks one screen state by priority: game over, then error, then a commercial break, then a
     * visible profile, and otherwise waiting. A commercial break wins only when the ad item is of
     * Regular type. With another ad type or no ad item, the state falls through to the profile and
     * waiting checks.
     */
    private fun toUiState(s: State): ViewModel.UIState {
        return when {
            s.isGameOver() -> ViewModel.UIState.GameOver(
                s.getName(),
                s.getGender() == Gender.Male
            )
            s.isError() -> ViewModel.UIState.Error
            s.isCommercialBreak() && s.getAdItem()?.type is AdGroupEntity.Type.Regular -> ViewModel.UIState.CommercialBreak(
                s.getAdItem()!!
            )
            s.getMember() != null && !s.isMemberHidden() -> ViewModel.UIState.ShowingProfile
            else -> ViewModel.UIState.WaitingData
        }
    }

    override fun invoke(s: State): ViewModel {
        val state: ViewModel.UIState = toUiState(s)
        // Each user-card field reads the current member. hasHeight is true only for a member whose
        // height is above zero, which is exactly when formatHeight returns non-empty text.
        return ViewModel(
            state = state,
            showProfileMenu = isShowingProfile(state),
            isLoading = s.isLoading(),
            adItem = s.getAdItem(),
            remainingTime = s.getRemainingTime(),
            dataCaptureButtonTitle = if (s.hasAdInfo()) fragment.getString(R.string.game_of_sympathy_title_ad_info) else "",
            userInfo = ViewModel.UserInfo(
                nameAndAge = "${s.getMember()?.getName() ?: ""}, ${s.getMember()?.getAge() ?: ""}",
                isOnline = s.getMember()?.isOnline() ?: false,
                isProfileVerified = s.getMember()?.isProfileVerified() ?: false,
                location = s.getMember()?.getLocation() ?: "",
                hasAboutMe = s.getMember()?.getAboutMe().isNullOrEmpty().not(),
                aboutMe = s.getMember()?.getAboutMe() ?: "",
                hasHeight = s.getMember() != null && (s.getMember()?.getHeight() ?: 0) > 0,
                height = formatHeight(s.getMember()?.getHeight(), s.getMember()?.getUnits()),
                hasLookingFor = s.getMember()?.getLookingFor().isNullOrEmpty().not(),
                lookingFor = s.getMember()?.getLookingFor() ?: "",
                photoUrls = ArrayList<String>().apply {
                    // Photo URLs keep the member's photo order, and the list stays empty when
                    // there is no member or no photos.
                    s.getMember()?.getPhotos()?.forEach {
                        this.add(it.getUrl())
                    }
                },
                showImage = !s.isImageHidden()
            ),
            dialogs =

            if (s.isMatchLikes()) {
                // Only one dialog is chosen, checked in this order: match likes, then the
                // profile-not-allowed unlock, then unlock likes, and otherwise none.
                val data = MatchLikesDialogUsersData(
                    currentIsMale = s.getMember()?.getGender() == Gender.Male,
                    currentUserAvatarUri = s.getMatchedUserPhoto() ?: "",
                    currentUserIsMale = s.getUserGender() == Gender.Male,
                    matchLikesSubtitle = fragment.getString(R.string.game_of_sympathy_match_subtitle, s.getMatchedUserName() ?: "")
                )

                ViewModel.Dialogs.MatchLikes(data)
            } else if (s.getProfileNotAllowedData() != null) {
                // The abonement flag only chooses between NeedAbonement, which also carries the
                // paid button type, and NotNeedAbonement. In both, the limit counts as reached
                // once the abonement count equals or passes it: with a limit of 3, a count of 3
                // sets isLimitReached and a count of 2 does not. nearestLimit always carries the
                // raw count.
                val type = if (s.getProfileNotAllowedData()!!.isAbonementRequired()) {
                    UnlockGoBackUiData.Type.NeedAbonement(
                        getAbonementPrice = AbonementButtonType.Paid,
                        limit = s.getProfileNotAllowedData()!!.getLimit(),
                        isLimitReached = s.getAbonementCount() >= s.getProfileNotAllowedData()!!.getLimit(),
                        nearestLimit = s.getAbonementCount()
                    )
                } else {
                    UnlockGoBackUiData.Type.NotNeedAbonement(
                        limit = s.getProfileNotAllowedData()!!.getLimit(),
                        isLimitReached = s.getAbonementCount() >= s.getProfileNotAllowedData()!!.getLimit(),
                        nearestLimit = s.getAbonementCount()
                    )
                }


                val data = UnlockGoBackUiData(
                    type = type,
                    isUserMale = s.getGender() is Gender.Male
                )

                ViewModel.Dialogs.UnlockGoBack(data)
            } else if (s.isUnlockLikes()) {
                ViewModel.Dialogs.UnlockLikes
            } else {
                ViewModel.Dialogs.None
            },
            turnOnPushNotificationsData = GameOfSympathyFragment.UIData.TurnOnPushNotificationsData(
                visible = s.getPushSettings().isEnabled(),
                firstTitle = when (s.getUserGender()) {
                    // The first title depends on both genders, the user's first and then the
                    // member's. A member with no gender or another gender gives an empty title. A
                    // user gender other than Female or Male throws here and in both titles below.
                    Gender.Female -> {
                        when (s.getMember()?.getGender()) {
                            Gender.Female -> fragment.getString(R.string.game_of_sympathy_titles_turn_on_push_notifications_female_f)
                            Gender.Male -> fragment.getString(R.string.game_of_sympathy_titles_turn_on_push_notifications_female_m)
                            else -> ""
                        }
                    }
                    Gender.Male -> {
                        when (s.getMember()?.getGender()) {
                            Gender.Female -> fragment.getString(R.string.game_of_sympathy_titles_turn_on_push_notifications_male_f)
                            Gender.Male -> fragment.getString(R.string.game_of_sympathy_titles_turn_on_push_notifications_male_m)
                            else -> ""
                        }
                    }
                    else -> throw NoWhenBranchMatchedException()
                },
                secondTitle = fragment.getString(
                    when (s.getUserGender()) {
                        Gender.Female -> R.string.turn_on_push_notifications_titles_turn_on_female
                        Gender.Male -> R.string.turn_on_push_notifications_titles_turn_on_male
                        else -> throw NoWhenBranchMatchedException()
                    }
                ),
                buttonTitle = fragment.getString(
                    when (s.getUserGender()) {
                        Gender.Female -> R.string.turn_on_push_notifications_buttons_turn_on_female
                        Gender.Male -> R.string.turn_on_push_notifications_buttons_turn_on_male

                        else -> throw NoWhenBranchMatchedException()
                    }
                )
            )
        )
    }


}
