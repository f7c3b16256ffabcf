/*
 * Fills the guests fragment on each inject. The routing, promo router and popup starter are new
 * each time, while the bindings wrap the scoped guests feature that is reused across recreation.
 */
package com.bratevan.net.di.main.guests

import belrevia.feature.popups.api.domain.PopupStarter
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.di.appscope.component.AppComponent
import com.bratevan.net.di.featuresscope.guests.GuestsScopedComponent
import com.bratevan.net.presentation.main.guests.BindingsFactory
import com.bratevan.net.presentation.main.guests.GuestsFragment
import com.bratevan.net.presentation.routing.AppRoutingImpl

/** Fills the guests screen's dependencies. */
object GuestsUIInjector {
    fun getComponent(fragment: GuestsFragment) = Component

    object Component {
        fun inject(fragment: GuestsFragment) {
            val appComponent = BrateVanApplication.getInstance().appScopedComponent.getComponent() as AppComponent
            val appRouting = AppRoutingImpl(appComponent.getRouter())
            fragment.appRouting = appRouting
            // The promo router is taken from the routing object just made.
            fragment.promoRouter = appRouting.promoRouter
            fragment.popupStarter = PopupStarter(appComponent.popupDataStore())
            // After GuestsScopedComponent.destroy(), this call builds a fresh feature from the
            // current profile.
            fragment.bindingsFactory = BindingsFactory(GuestsScopedComponent.feature())
        }
    }
}
