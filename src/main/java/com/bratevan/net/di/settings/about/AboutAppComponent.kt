/*
 * Hands the About screen an interactor, schedulers and the context holder through the generated
 * members injector.
 */
package com.bratevan.net.di.settings.about

import belrevia.core.utils.SchedulersProvider
import com.bratevan.net.ContextHolder
import com.bratevan.net.business.settings.about.AboutAppInteractor
import com.bratevan.net.presentation.settings.about.AboutAppActivity
import com.bratevan.net.presentation.settings.about.AboutAppActivity_MembersInjector

/**
 * Dependencies of the About app screen.
 */
class AboutAppComponent(
    private val contextHolder: ContextHolder,
    private val schedulersProvider: SchedulersProvider,
    interactor: () -> AboutAppInteractor
) {
    /**
     * The constructor's lambda becomes the lazy initializer, so it runs at most once, on the first
     * inject, and later screens get the same interactor.
     */
    private val interactor by lazy(interactor)

    fun inject(activity: AboutAppActivity) {
        AboutAppActivity_MembersInjector.injectMembers(activity, interactor, schedulersProvider, contextHolder)
    }
}
