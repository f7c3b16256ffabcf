/*
 * Events the gifts screen reports to toWish; only ClickDialogItem carries data, the id of the user
 * whose profile to open.
 */
package com.bratevan.net.presentation.main.gifts

sealed class UIEvent {
    object ClickReceivedTab : UIEvent()
    object ClickSentTab : UIEvent()
    object SwipeToRefresh : UIEvent()
    object ScrollToNextPortionLabel : UIEvent()
    data class ClickDialogItem(val userId: Int) : UIEvent()
    object ClickNavigationButton : UIEvent()
    object ClickBackPressedButton : UIEvent()
    object DisplayReceivedGifts : UIEvent()
    object ClickBoldMemberLabel : UIEvent()
}
