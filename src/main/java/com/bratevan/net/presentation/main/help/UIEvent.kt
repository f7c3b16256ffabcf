/*
 * The help hub's two button taps, mapped to wishes in BindingsFactory.
 */
package com.bratevan.net.presentation.main.help

sealed class UIEvent {
    object ClickQAButton : UIEvent()
    object ClickNewTicketButton : UIEvent()
}
