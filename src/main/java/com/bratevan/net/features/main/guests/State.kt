package com.bratevan.net.features.main.guests

import belrevia.core.profile.api.domain.models.Role
import belrevia.core.utils.domain.models.Gender
import belrevia.core.utils.domain.models.NetworkErrorType
import belrevia.feature.advertising.api.domain.models.AdGroupEntity
import belrevia.feature.advertising.api.domain.models.adsFor
import com.bratevan.net.models.entities.main.guests.GuestsFilterByUsers

/** The guests screen: which guests are listed, loading, errors and the ad slots. */
data class State(
    val gender: Gender,
    val filterByUsers: GuestsFilterByUsers = GuestsFilterByUsers.All,
    /** The guests' ad group of the advertising configuration. */
    val adGroup: AdGroupEntity = AdGroupEntity(),
    val isLoading: Boolean = false,
    val networkError: NetworkErrorType? = null,
    val guests: List<Guest> = emptyList(),
    val isFemaleViewer: Boolean = gender == Gender.Female,
    /** All pages are loaded. */
    val isDone: Boolean = false,
    val count: Int = 0,
    /** New visits are listed: they are to be marked as seen. */
    val isActive: Boolean = false
) {
    /** The ad slots among the listed guests. */
    val adConfig: AdConfig
        get() = if (adGroup.status == AdGroupEntity.Status.Enabled) AdConfig.Enabled(adGroup.adsFor(guests.size)) else AdConfig.Disabled

    sealed class AdConfig {
        object Disabled : AdConfig()
        data class Enabled(val ads: Map<Int, AdGroupEntity.Item?>?) : AdConfig()
    }

    data class Guest(
        val id: Int,
        val isMember: Boolean,
        val gender: Gender,
        val photos: List<String>,
        val isHidden: Boolean,
        val isVerified: Boolean,
        val isOnline: Boolean,
        val role: Role,
        val name: String,
        val age: Int,
        val isVisited: Boolean,
        val city: String,
        val visitedAt: String
    )
}
