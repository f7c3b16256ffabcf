/*
 * Turns the host view's events into store intents and the store's states into view models through
 * one MVIKotlin binder. Nothing flows until attachTo ties the binder to the activity's lifecycle.
 * eventToIntent maps each event to exactly one intent. Launch data becomes Init, links and pushes
 * keep their payload, and taps become Intent.Open with a Target. A tapped popup's target is chosen
 * by innerNotificationTarget from the popup's type.
 */
package com.bratevan.net.impl.presentation

import com.arkivanov.mvikotlin.core.binder.Binder
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.binder.attachTo
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.bratevan.net.api.domain.AppStore
import com.bratevan.net.api.domain.AppStore.Intent
import com.bratevan.net.api.domain.AppStore.Target
import com.bratevan.net.models.entities.innernotifications.InnerNotification
import com.bratevan.net.models.entities.innernotifications.InnerNotificationType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

/**
 * Connects the main host's view and store while the host is started: view events become store
 * intents, store states become the view's model (StateToModel).
 */
class AppBinder(private val store: AppStore, view: AppView, stateToModel: (AppStore.State) -> AppView.Model) {
    // Bound on the main thread at once, so the Init event of the first onResume finds the store listening.
    private val binder: Binder = bind(Dispatchers.Main.immediate) {
        // mapNotNull would drop events that have no intent, but every branch of eventToIntent
        // returns one, so every event reaches the store.
        view.events.mapNotNull(::eventToIntent) bindTo store
        // Each store state is converted by the stateToModel function passed in, then rendered by
        // the view.
        store.states.map(stateToModel) bindTo view
    }

    fun attachTo(activity: AppActivity) {
        // With START_STOP the binder starts at the activity's onStart and stops at onStop, so
        // neither direction is delivered while the activity is stopped.
        binder.attachTo(activity.essentyLifecycle(), BinderLifecycleMode.START_STOP)
    }

    /** A tapped popup opens the screen of what it was about. */
    private fun innerNotificationTarget(notification: InnerNotification): Target = when (notification.type) {
        // Only a message popup carries an argument, the member whose chat opens. Types with no
        // branch here, such as COUNTERS or START_TYPING, fall back to Target.Start.
        InnerNotificationType.MESSAGE -> Target.Chat(notification.memberId)
        InnerNotificationType.LIKE, InnerNotificationType.LIKE_MATCH -> Target.Sympathies
        InnerNotificationType.GIFT -> Target.Gifts
        InnerNotificationType.VISIT -> Target.Guests
        // Both outcomes of a photo check open the member's own photos.
        InnerNotificationType.PHOTOS_ACCEPTED, InnerNotificationType.PHOTOS_DECLINED -> Target.MyPhotos
        else -> Target.Start
    }

    /**
     * Drawer and bottom-bar taps for the same screen share a branch, so both routes open the same
     * Target.
     */
    private fun eventToIntent(event: Event): Intent? = when (event) {
        is Event.Init -> Intent.Init(event.deepLink, event.pushNotification, event.widgetClick)
        is Event.AppLinkHandle -> Intent.OpenDeepLink(event.deepLink)
        is Event.PushNotificationHandle -> Intent.OpenPush(event.pushNotification)
        is Event.WidgetClickHandle -> Intent.Open(Target.Start)
        is Event.InnerNotificationHandle -> Intent.Open(innerNotificationTarget(event.notification))
        // The bottom-bar profile tap below opens this same Target.
        Event.ClickDrawerHeader -> Intent.Open(Target.MyProfile)
        Event.ClickDrawerGetAbonementButton -> Intent.Open(Target.BuyAbonement)
        Event.ClickDrawerSearch, Event.ClickBottomBarSearch -> Intent.Open(Target.Search)
        Event.ClickDrawerBalance -> Intent.Open(Target.Balance)
        // Daily rewards is reachable only from the drawer.
        Event.ClickDrawerDailyRewards -> Intent.Open(Target.DailyRewards)
        Event.ClickDrawerMessages, Event.ClickBottomBarMessages -> Intent.Open(Target.Messages)
        Event.ClickDrawerMyGuests, Event.ClickBottomBarMyGuests -> Intent.Open(Target.Guests)
        Event.ClickDrawerSympathies -> Intent.Open(Target.Sympathies)
        Event.ClickDrawerGifts -> Intent.Open(Target.Gifts)
        Event.ClickDrawerMyPhoto -> Intent.Open(Target.MyPhotos)
        Event.ClickDrawerGameOfSympathy, Event.ClickBottomBarGameOfSympathy -> Intent.Open(Target.GameOfSympathy)
        Event.ClickDrawerPolls -> Intent.Open(Target.Polls)
        Event.ClickDrawerSettings -> Intent.Open(Target.Settings)
        Event.ClickDrawerHelp -> Intent.Open(Target.Help)
        Event.ClickBottomBarMyProfile -> Intent.Open(Target.MyProfile)
        // The two advertising events collapse into one intent that carries a Boolean.
        Event.DisableOpenAppAdvertising -> Intent.SetOpenAppAdvertising(false)
        Event.EnableOpenAppAdvertising -> Intent.SetOpenAppAdvertising(true)
    }
}
