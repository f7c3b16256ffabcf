/*
 * Gives the sympathy game container the scoped navigation holder and feature, so both outlive
 * screen recreation until the scoped component is released.
 */
package com.bratevan.net.di.main.gameofsympathy.ui

import com.bratevan.net.di.featuresscope.gameofsympathy.GameOfSympathyScopedComponent
import com.bratevan.net.presentation.main.gameofsympathy.BindingsFactory
import com.bratevan.net.presentation.main.gameofsympathy.GameOfSympathyContainerFragment

/** Fills the sympathy game screen's dependencies. */
object GameOfSympathyUIInjector {
    fun getComponent(fragment: GameOfSympathyContainerFragment) = Component

    object Component {
        fun inject(fragment: GameOfSympathyContainerFragment) {
            // Both getters create their instance on the first call and return that same instance
            // afterwards, until release.
            fragment.ciceroneHolder = GameOfSympathyScopedComponent.ciceroneHolder()
            fragment.bindingsFactory = BindingsFactory(GameOfSympathyScopedComponent.feature())
        }
    }
}
