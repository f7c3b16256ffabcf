/*
 * Maps the gifts feature State to the ViewModel the gifts screen renders, and is exposed as a
 * Function1 so it can be passed on as a plain function. It picks the tab order and the selected
 * tab from gender and filter direction. It builds one list item per gift, chooses a loading mode
 * and turns the error type into placeholder data. The injected Resources supply the bold-member
 * label and the texts for network and service errors.
 */
package com.bratevan.net.presentation.main.gifts

import android.content.res.Resources
import arab.dating.app.ahlam.net.R
import com.bratevan.net.features.main.gifts.State
import com.bratevan.net.presentation.main.gifts.composables.UserGiftItemData
import belrevia.core.profile.api.domain.models.Role
import belrevia.core.utils.domain.models.Gender
import belrevia.core.utils.presentation.common.ContactAvatarData
import belrevia.core.utils.presentation.common.NotSuccessPlaceholderData

class ViewModelTransformer(
    private val resources: Resources
) : Function1<State, ViewModel> {
    override operator fun invoke(state: State) = ViewModel(
        // Tab order depends on gender, so the selected index follows both the filter and the gender
        when (state.giftsFilterByDirection) {
            // For example, a Female state filtered by Received yields 0, which points at Received
            // in [Received, Sent]; a Male state with the same filter yields 1, which also points
            // at Received in [Sent, Received].
            State.GiftsFilterByDirection.Received -> {
                when (state.gender) {
                    Gender.Female -> 0
                    Gender.Male -> 1
                }
            }
            State.GiftsFilterByDirection.Sent -> {
                when (state.gender) {
                    Gender.Female -> 1
                    Gender.Male -> 0
                }
            }
        },
        when (state.gender) {
            // This order must stay in step with the index mapping above, or the wrong tab will
            // show as checked.
            Gender.Female -> listOf(ViewModel.Tab.Received, ViewModel.Tab.Sent)
            Gender.Male -> listOf(ViewModel.Tab.Sent, ViewModel.Tab.Received)
        },
        state.gifts.map { gift ->
            UserGiftItemData(
                gift.user.id,
                gift.user.isBold,
                if (gift.user.isBold && !state.hideBoldMemberLabel)
                    resources.getString(R.string.common_titles_member_is_bold)
                else
                    null,
                ContactAvatarData(
                    gift.user.id.toLong(),
                    when (gift.user.gender) {
                        is Gender.Female -> ContactAvatarData.PlaceholderGender.Female
                        is Gender.Male -> ContactAvatarData.PlaceholderGender.Male
                    },
                    gift.user.photos,
                    gift.user.isVerified,
                    gift.user.isOnline,
                    when (gift.user.role) {
                        // Support users get big avatar icons, while every other role gets small
                        // ones.
                        Role.Support -> ContactAvatarData.IconsSize.Big
                        else -> ContactAvatarData.IconsSize.Small
                    }
                ),
                when (gift.user.role) {
                    // Support users show their name alone; regular users show the name followed by
                    // age, for example ", 25" for age 25.
                    Role.Support -> gift.user.name
                    Role.User -> "${gift.user.name}, ${gift.user.age}"
                },
                gift.user.isProfileAvailable,
                when (gift.user.role) {
                    // Support users get an empty distance; deleted users likewise get an empty
                    // city just below.
                    Role.Support -> ""
                    Role.User -> gift.user.distance
                },
                if (!gift.user.isDeleted) gift.user.city else "",
                gift.imageUrl
            )
        },
        when {
            // Loading an empty list shows a centered spinner; loading more while gifts are already
            // shown uses the bottom indicator.
            state.isLoading -> if (state.gifts.isEmpty()) ViewModel.Loading.Centered else ViewModel.Loading.Bottom
            else -> ViewModel.Loading.None
        },
        state.isRefreshing,
        state.newGiftsCount,
        when (val errorType = state.errorType) {
            is State.ErrorType.User -> NotSuccessPlaceholderData(
                type = NotSuccessPlaceholderData.Type.Error,
                title = "",
                text = errorType.message
            )
            is State.ErrorType.Empty -> NotSuccessPlaceholderData(
                type = NotSuccessPlaceholderData.Type.Empty(
                    icon = R.mipmap.placeholder_gifts
                ),
                title = errorType.title,
                text = errorType.message
            )
            // Network and Service errors share a title and differ only in text, while a User error
            // shows an empty title with its own message.
            State.ErrorType.Network -> NotSuccessPlaceholderData(
                type = NotSuccessPlaceholderData.Type.Error,
                title = resources.getString(R.string.service_temporarily_unavailable_title),
                text = resources.getString(R.string.service_temporarily_error_network)
            )
            State.ErrorType.Service -> NotSuccessPlaceholderData(
                type = NotSuccessPlaceholderData.Type.Error,
                title = resources.getString(R.string.service_temporarily_unavailable_title),
                text = resources.getString(R.string.service_temporarily_unavailable)
            )
            // With no error, there is no placeholder.
            null -> null
        },
        state.displayReceivedGifts
    )
}
