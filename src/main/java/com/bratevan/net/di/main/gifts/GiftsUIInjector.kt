/*
 * Fills the gifts fragment with a new popup starter on each inject and with bindings around the
 * scoped gifts feature, which is reused across recreation.
 */
package com.bratevan.net.di.main.gifts

import belrevia.feature.popups.api.domain.PopupStarter
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.di.appscope.component.AppComponent
import com.bratevan.net.di.featuresscope.gifts.GiftsScopedComponent
import com.bratevan.net.presentation.main.gifts.BindingsFactory
import com.bratevan.net.presentation.main.gifts.GiftsFragment

/** Fills the gifts screen's dependencies. */
object GiftsUIInjector {
    fun component(fragment: GiftsFragment) = Component

    object Component {
        fun inject(fragment: GiftsFragment) {
            val appComponent = BrateVanApplication.getInstance().appScopedComponent.getComponent() as AppComponent
            fragment.popupStarter = PopupStarter(appComponent.popupDataStore())
            // The first inject after a release builds the feature anew from the current profile.
            fragment.bindingsFactory = BindingsFactory(GiftsScopedComponent.feature())
        }
    }
}
