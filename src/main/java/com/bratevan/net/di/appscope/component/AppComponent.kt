/*
 * Declares what the application-scoped component hands out, along with three small types it
 * exposes: a session key-value store and two interfaces that each return one untyped dependency.
 */
package com.bratevan.net.di.appscope.component

import belrevia.core.network.impl.data.NetworkHostDataStore
import belrevia.core.network.impl.retrofit.RetrofitProvider
import belrevia.core.utils.SchedulersProvider
import belrevia.feature.new_events_counter.api.NewEventsCounterFeatureApi
import belrevia.feature.popups.api.domain.PopupDataStore
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.di.main.polls.PollsComponent
import com.bratevan.net.di.innernotifications.InnerNotificationServiceComponent
import com.bratevan.net.di.settings.SettingsComponent
import com.bratevan.net.di.sendgift.SendGiftComponent
import com.github.terrakok.cicerone.NavigatorHolder
import com.github.terrakok.cicerone.Router

/**
 * Application-scoped dependencies.
 */
interface AppComponent {
    fun inject(application: BrateVanApplication)

    fun retrofitProvider(): RetrofitProvider

    fun newEventsCounterFeatureApi(): NewEventsCounterFeatureApi

    fun sessionStorage(): SessionStorage

    /**
     * In DaggerAppComponent, each call of this and of coreComponent returns a new wrapper object.
     */
    fun interopComponent(): InteropComponent

    fun coreComponent(): CoreComponent

    fun getRouter(): Router

    fun getNavigatorHolder(): NavigatorHolder

    fun getSchedulersProvider(): SchedulersProvider

    fun popupDataStore(): PopupDataStore

    fun pollsComponent(): PollsComponent
    fun getSettingsComponent(): SettingsComponent

    fun getFragmentInjector(): FragmentInjector

    fun sendGiftComponent(): SendGiftComponent

    fun searchCriteriaFeatureApi(): belrevia.feature.search_criteria.api.SearchCriteriaFeatureApi
    fun networkHostDataStore(): NetworkHostDataStore

    fun innerNotificationServiceComponent(): InnerNotificationServiceComponent
}

/** Values kept for the session only; cleared on logout. */
class SessionStorage {
    /**
     * Keys are strings and values can be of any type, so readers cast what they take out.
     */
    private val cache = HashMap<String, Any>()

    /**
     * Hands out the backing map itself, so a change made by any caller is seen by everyone holding
     * this SessionStorage.
     */
    fun getCache(): MutableMap<String, Any> = cache
}

/** What feature modules get of the legacy application. */
interface InteropComponent {
    /**
     * Typed Any, so callers cast; DaggerAppComponent returns the application instance here.
     */
    fun provideInteropDependency(): Any
}

/** What feature modules get of the core (network, preferences, news). */
interface CoreComponent {
    /**
     * Also typed Any; DaggerAppComponent returns itself.
     */
    fun provideCoreDependency(): Any
}
