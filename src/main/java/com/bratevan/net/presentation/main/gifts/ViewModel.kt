package com.bratevan.net.presentation.main.gifts

import belrevia.core.utils.presentation.common.NotSuccessPlaceholderData
import com.bratevan.net.presentation.main.gifts.composables.UserGiftItemData

/** The gifts screen as drawn; the default is the empty screen shown before the first state. */
data class ViewModel(
    val selectedTabIndex: Int = 0,
    val tabs: List<Tab> = emptyList(),
    val gifts: List<UserGiftItemData> = emptyList(),
    val loading: Loading = Loading.None,
    val isRefreshing: Boolean = false,
    val newGiftsCount: Int = 0,
    val notSuccessPlaceholderData: NotSuccessPlaceholderData? = null,
    val displayReceivedGifts: Boolean = false
) {
    enum class Tab { Received, Sent }

    sealed class Loading {
        object None : Loading()
        object Centered : Loading()
        object Bottom : Loading()
    }
}
