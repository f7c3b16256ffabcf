/*
 * Holds the gifts screen's immutable state: the direction filter, the viewer's gender, the listed
 * gifts, paging and loading flags, a count of new gifts and an optional error. Each Gift pairs a
 * User with the gift's image address.
 */
package com.bratevan.net.features.main.gifts

import belrevia.core.profile.api.domain.models.Role
import belrevia.core.utils.domain.models.Gender

/** The gifts screen: which gifts are listed, loading and errors. */
data class State(
    val giftsFilterByDirection: GiftsFilterByDirection,
    val gender: Gender,
    val gifts: List<Gift> = emptyList(),
    val hideBoldMemberLabel: Boolean = false,
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val hasMore: Boolean = true,
    val newGiftsCount: Int = 0,
    val errorType: ErrorType? = null,
    /** Received gifts are shown that were new: they are to be marked as seen. */
    val displayReceivedGifts: Boolean = false
) {
    enum class GiftsFilterByDirection { Received, Sent }

    /**
     * Errors come in four kinds: a server message (User), an empty list with its own title and
     * text (Empty), and two failures with no text of their own (Network, Service).
     */
    sealed class ErrorType {
        data class User(val message: String) : ErrorType()
        data class Empty(val title: String, val message: String) : ErrorType()
        object Network : ErrorType()
        object Service : ErrorType()
    }

    data class Gift(val user: User, val imageUrl: String)

    /**
     * User carries the member shown with a gift; distance and city are kept as ready-made text
     * rather than numbers.
     */
    data class User(
        val id: Int,
        val isBold: Boolean,
        val gender: Gender,
        val photos: List<String>,
        val isDeleted: Boolean,
        val isVerified: Boolean,
        val isOnline: Boolean,
        val role: Role,
        val name: String,
        val age: Int,
        val isProfileAvailable: Boolean,
        val distance: String,
        val city: String
    )
}
