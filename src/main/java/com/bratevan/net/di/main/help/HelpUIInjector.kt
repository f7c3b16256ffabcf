/*
 * Wraps the scoped help feature in the help fragment's bindings factory, so the feature is kept
 * across recreation until deleteScope().
 */
package com.bratevan.net.di.main.help

import com.bratevan.net.di.featuresscope.help.HelpScopedComponent
import com.bratevan.net.presentation.main.help.BindingsFactory
import com.bratevan.net.presentation.main.help.HelpFragment

/** Fills the help hub's dependencies. */
object HelpUIInjector {
    fun inject(fragment: HelpFragment) = Component

    object Component {
        fun inject(fragment: HelpFragment) {
            fragment.bindingsFactory = BindingsFactory(HelpScopedComponent.feature())
        }
    }
}
