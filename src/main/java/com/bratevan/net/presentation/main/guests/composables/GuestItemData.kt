package com.bratevan.net.presentation.main.guests.composables

import belrevia.core.utils.presentation.common.ContactAvatarData

/** A guest row. */
data class GuestItemData(
    val id: Int,
    val isMember: Boolean,
    val highlightedTitle: String?,
    val avatarData: ContactAvatarData,
    val name: String,
    val isVisited: Boolean,
    val city: String,
    val visitedAt: String
)
