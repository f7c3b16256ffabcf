/*
 * Fills the conversation list fragment on each inject. The routing, promo router and popup starter
 * are made new each time, while the bindings use the scoped feature that outlives recreation.
 */
package com.bratevan.net.di.main.dialogs

import belrevia.feature.popups.api.domain.PopupStarter
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.di.appscope.component.AppComponent
import com.bratevan.net.di.featuresscope.dialogs.DialogsScopedComponent
import com.bratevan.net.presentation.main.dialogs.BindingsFactory
import com.bratevan.net.presentation.main.dialogs.DialogsFragment
import com.bratevan.net.presentation.routing.AppRoutingImpl

/** Fills the conversation list screen's dependencies. */
object DialogsUIInjector {
    fun init(fragment: DialogsFragment) = Component

    object Component {
        fun inject(fragment: DialogsFragment) {
            val appComponent = BrateVanApplication.getInstance().appScopedComponent.getComponent() as AppComponent
            val appRouting = AppRoutingImpl(appComponent.getRouter())
            fragment.appRouting = appRouting
            // The promo router is taken from the routing object just made, not built separately.
            fragment.promoRouter = appRouting.promoRouter
            fragment.popupStarter = PopupStarter(appComponent.popupDataStore())
            fragment.bindingsFactory = BindingsFactory(DialogsScopedComponent.feature())
        }
    }
}
