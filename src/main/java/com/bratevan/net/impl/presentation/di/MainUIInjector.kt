package com.bratevan.net.impl.presentation.di

import com.bratevan.net.BrateVanApplication
import com.bratevan.net.di.appscope.component.AppComponent
import com.bratevan.net.impl.di.MainStoreComponent
import com.bratevan.net.impl.presentation.AppActivity
import com.bratevan.net.impl.presentation.AppBinder
import com.bratevan.net.impl.presentation.AppView
import com.bratevan.net.impl.presentation.StateToModel

/**
 * Injects the main host: its router and navigator holder, the global routing, and the binder of its
 * view to the store (started and stopped with the activity).
 */
class MainUIInjector private constructor(private val appComponent: AppComponent) {

    fun inject(activity: AppActivity) {
        activity.router = appComponent.getRouter()
        activity.navigatorHolder = appComponent.getNavigatorHolder()
        activity.globalRouting = MainStoreComponent.globalRouting
        activity.appBinder = AppBinder(MainStoreComponent.store(), activity.mviView as AppView, StateToModel(activity.resources))
            .also { it.attachTo(activity) }
    }

    companion object {
        fun get(activity: AppActivity): MainUIInjector =
            MainUIInjector(BrateVanApplication.getInstance().appScopedComponent.getComponent() as AppComponent)
    }
}
