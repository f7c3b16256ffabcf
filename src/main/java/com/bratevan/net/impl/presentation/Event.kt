/*
 * Lists every input the main host's view can send. Because the class is sealed, AppBinder's when
 * over it needs no else, and adding a subclass forces a new branch there.
 */
package com.bratevan.net.impl.presentation

import belrevia.core.utils.domain.models.DeepLinkingDataModel
import belrevia.core.utils.domain.models.NotificationDataModel
import com.bratevan.net.models.entities.innernotifications.InnerNotification

/**
 * What the main host's view reports: taps in the drawer and the bottom bar, the launch intent,
 * links, and whether the open-app advertising may show.
 */
sealed class Event {
    /**
     * Each of the three may be null, since a launch can carry any, all or none of them, and they
     * reach the store together in one Init intent.
     */
    data class Init(
        val deepLink: DeepLinkingDataModel?,
        val pushNotification: NotificationDataModel?,
        val widgetClick: String?
    ) : Event()

    /**
     * Link, push, widget and popup events each carry one non-null payload.
     */
    data class AppLinkHandle(val deepLink: DeepLinkingDataModel) : Event()
    data class PushNotificationHandle(val pushNotification: NotificationDataModel) : Event()
    /**
     * AppBinder does not read this string and opens Target.Start for any value.
     */
    data class WidgetClickHandle(val widgetClick: String) : Event()
    data class InnerNotificationHandle(val notification: InnerNotification) : Event()

    /**
     * Taps carry no data, so they are objects, and AppBinder matches them without is.
     */
    object ClickDrawerHeader : Event()
    object ClickDrawerGetAbonementButton : Event()
    object ClickDrawerSearch : Event()
    object ClickDrawerBalance : Event()
    object ClickDrawerDailyRewards : Event()
    object ClickDrawerMessages : Event()
    object ClickDrawerMyGuests : Event()
    object ClickDrawerSympathies : Event()
    object ClickDrawerGifts : Event()
    object ClickDrawerMyPhoto : Event()
    object ClickDrawerGameOfSympathy : Event()
    object ClickDrawerPolls : Event()
    object ClickDrawerSettings : Event()
    object ClickDrawerHelp : Event()

    /**
     * Each bottom-bar tap maps to the same Target as a drawer event.
     */
    object ClickBottomBarSearch : Event()
    object ClickBottomBarMessages : Event()
    object ClickBottomBarGameOfSympathy : Event()
    object ClickBottomBarMyGuests : Event()
    object ClickBottomBarMyProfile : Event()

    object DisableOpenAppAdvertising : Event()
    object EnableOpenAppAdvertising : Event()
}
