/*
 * Turns the guests-screen State into the ViewModel the UI draws. It resolves user-facing strings
 * through the injected Resources. The ad config becomes a key-to-AdvertisingUIData map, and the
 * list filter becomes a numeric index. A network error, if any, becomes placeholder data, and each
 * guest becomes a GuestItemData whose name, city, visit time and highlight depend on role,
 * membership and the hidden flag. Partner ads are then filtered out of the same ad map, so both ad
 * fields come from one pass over the state. Nothing is kept between calls, so the same state and
 * resources always give an equal result.
 */
package com.bratevan.net.presentation.main.guests

import android.content.res.Resources
import arab.dating.app.ahlam.net.R
import com.bratevan.net.features.main.guests.State
import com.bratevan.net.models.entities.main.guests.GuestsFilterByUsers
import com.bratevan.net.presentation.main.guests.composables.GuestItemData
import belrevia.core.profile.api.domain.models.Role
import belrevia.core.utils.domain.models.Gender
import belrevia.core.utils.domain.models.NetworkErrorType
import belrevia.core.utils.presentation.common.ContactAvatarData
import belrevia.core.utils.presentation.common.NotSuccessPlaceholderData
import belrevia.feature.advertising.api.domain.models.AdGroupEntity
import belrevia.feature.advertising.api.domain.models.Placement
import belrevia.feature.advertising.impl.presentation.AdvertisingUIData

/**
 * Implementing (State) -> ViewModel lets an instance be passed wherever a plain mapping function
 * is expected.
 */
class ViewModelTransformer(private val resources: Resources): (State) -> ViewModel {
    override fun invoke(state: State): ViewModel {
        // Disabled ads and an Enabled config whose map is null both give null, and entries with a
        // null entity are dropped. For example, {a→E1, b→null} becomes {a→AdvertisingUIData(E1,
        // Guests)}.
        val adConfig = when (val adConfig = state.adConfig) {
            is State.AdConfig.Disabled -> null
            is State.AdConfig.Enabled -> adConfig.ads?.mapNotNull { (key, entity) ->
                entity?.let {
                    key to AdvertisingUIData(advertisingEntity = entity, Placement.Guests)
                }
            }?.toMap()
        }
        val isFemale = state.gender is Gender.Female
        // The filter is reported as a position (All 0, VisitedRecently 1, Favorites 2), so
        // changing these numbers changes which filter the ViewModel reports.
        val filterByUsers = when (state.filterByUsers) {
            GuestsFilterByUsers.All -> 0
            GuestsFilterByUsers.VisitedRecently -> 1
            GuestsFilterByUsers.Favorites -> 2
        }
        val isLoading = state.isLoading
        // Empty takes its title and text from the error itself and shows an image. Network and
        // Service share a title but differ in text. User errors carry only the error's message as
        // text. No error gives a null placeholder.
        val placeholderData = when (val error = state.networkError) {
            is NetworkErrorType.Empty -> NotSuccessPlaceholderData(
                type = NotSuccessPlaceholderData.Type.Empty(
                    R.mipmap.placeholder_gifts
                ),
                title = error.title,
                text = error.message,
            )
            NetworkErrorType.Network -> NotSuccessPlaceholderData(
                type = NotSuccessPlaceholderData.Type.Error,
                title = resources.getString(R.string.service_temporarily_unavailable_title),
                text = resources.getString(R.string.service_temporarily_error_network),
            )
            NetworkErrorType.Service -> NotSuccessPlaceholderData(
                type = NotSuccessPlaceholderData.Type.Error,
                title = resources.getString(R.string.service_temporarily_unavailable_title),
                text = resources.getString(R.string.service_temporarily_unavailable),
            )
            is NetworkErrorType.User -> NotSuccessPlaceholderData(
                type = NotSuccessPlaceholderData.Type.Error,
                title = "",
                text = error.message,
            )
            null -> null
        }
        val guests = state.guests
            .map { guest ->
                GuestItemData(
                    id = guest.id,
                    isMember = guest.isMember,
                    highlightedTitle = if (guest.isMember && !state.isFemaleViewer) {
                        resources.getString(R.string.common_titles_member_is_bold)
                    } else {
                        null
                    },
                    avatarData = ContactAvatarData(
                        id = guest.id.toLong(),
                        gender = when (guest.gender) {
                            is Gender.Female -> ContactAvatarData.PlaceholderGender.Female
                            is Gender.Male -> ContactAvatarData.PlaceholderGender.Male
                        },
                        photos = guest.photos,
                        isVerified = guest.isVerified,
                        isOnline = guest.isOnline,
                        iconsSize = when (guest.role) {
                            Role.Support -> ContactAvatarData.IconsSize.Big
                            else -> ContactAvatarData.IconsSize.Small
                        },
                    ),
                    name = when (guest.role) {
                        Role.Support -> guest.name
                        Role.User -> "${guest.name}, ${guest.age}"
                    },
                    isVisited = guest.isVisited,
                    city = when (guest.role) {
                        Role.Support -> ""
                        Role.User -> guest.city
                    },
                    visitedAt = when (guest.isHidden) {
                        true -> ""
                        false -> guest.visitedAt
                    },
                )
            }
        return ViewModel(
            isFemale = isFemale,
            filterByUsers = filterByUsers,
            guests = guests,
            ads = adConfig,
            // Only the regular ads, as a list of pairs
            partnerAds = adConfig?.mapNotNull { (key, value) ->
                if (value.advertisingEntity?.type is AdGroupEntity.Type.Regular) {
                    key to value
                } else {
                    null
                }
            },
            isLoading = isLoading,
            isDone = state.isDone,
            count = state.count,
            placeholderData = placeholderData,
            isActive = state.isActive,
        )
    }
}
