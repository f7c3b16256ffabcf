package com.bratevan.net.presentation.main.guests

import belrevia.core.utils.presentation.common.NotSuccessPlaceholderData
import belrevia.feature.advertising.impl.presentation.AdvertisingUIData
import com.bratevan.net.presentation.main.guests.composables.GuestItemData

/** The guests screen as drawn; the default is the empty screen shown before the first state. */
data class ViewModel(
    val isFemale: Boolean = false,
    /** The selected tab: 0 all, 1 active, 2 favourites. */
    val filterByUsers: Int = 0,
    val guests: List<GuestItemData> = emptyList(),
    /** Ad slots by the index of the guest they follow. */
    val ads: Map<Int, AdvertisingUIData>? = null,
    val partnerAds: List<Pair<Int, AdvertisingUIData>>? = null,
    val isLoading: Boolean = false,
    val isDone: Boolean = false,
    val count: Int = 0,
    val placeholderData: NotSuccessPlaceholderData? = null,
    val isActive: Boolean = false
)
