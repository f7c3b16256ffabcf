package com.bratevan.net.presentation.main.guests

sealed class UIEvent {
    object ClickNavigationButton : UIEvent()
    object ClickTabAll : UIEvent()
    object ClickTabActive : UIEvent()
    object ClickTabFavorites : UIEvent()
    object SwipeToRefresh : UIEvent()
    object ScrollToNextPortionLabel : UIEvent()
    data class ClickDialogItem(val id: Int) : UIEvent()
    object ClickBackPressedButton : UIEvent()
    object RefreshRequest : UIEvent()
    /** New visits are on the screen (the name is the gifts screen's). */
    object DisplayReceivedGifts : UIEvent()
    object ClickHighlightedTitle : UIEvent()
}
