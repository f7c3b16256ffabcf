/*
 * Holds one AppStore for the process and hands it out lazily, rebuilding it when the application
 * instance is not the one it was built for. clear disposes the store and drops it, so the next
 * store() call creates a new one. globalRouting is a single shared routing object.
 */
package com.bratevan.net.impl.di

import belrevia.core.routing.api.domain.GlobalRouting
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.api.domain.AppStore
import com.bratevan.net.di.appscope.component.AppComponent
import com.bratevan.net.impl.domain.AppStoreFactory

/**
 * Keeps the main host's store while the host lives, over configuration changes; cleared when the
 * host finishes.
 */
object MainStoreComponent {
    private var store: AppStore? = null
    private var builtFor: BrateVanApplication? = null

    val globalRouting = GlobalRouting()

    /** The store of this application instance. */
    fun store(): AppStore {
        // This is a reference comparison: a different application object forces a rebuild even if
        // a store exists.
        if (builtFor !== BrateVanApplication.getInstance()) clear()
        return store ?: create().also {
            store = it
            builtFor = BrateVanApplication.getInstance()
        }
    }

    fun clear() {
        // Disposing stops the store's executor and its subscriptions before the reference is
        // dropped. builtFor is left as it is, so the null check alone triggers the rebuild.
        store?.dispose()
        store = null
    }

    private fun create(): AppStore {
        val app = BrateVanApplication.getInstance()
        // The app component is cast to AppComponent to reach the new-events counter API. The link
        // service is passed as a function, so a Retrofit instance is created on each call rather
        // than up front.
        val appComponent = app.appScopedComponent.getComponent() as AppComponent
        return AppStoreFactory(
            DefaultStoreFactory(),
            BrateVanApplication.getComponentsManager().getMainComponent().myProfileDataSource(),
            appComponent.newEventsCounterFeatureApi().newEventsCounterDataStore(),
            app.globalNewsDataSource,
            { app.retrofit.create(AppStoreFactory.LinkApiService::class.java) }
        ).create()
    }
}
