/*
 * Builds the language interactor when the component is made, over a repository that joins the
 * stored locale state and the push notification channels store. It then hands that interactor,
 * with the schedulers, to each language screen.
 */
package com.bratevan.net.di.settings.changeapplocale

import belrevia.core.utils.SchedulersProvider
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.ContextHolder
import com.bratevan.net.business.settings.changeapplocale.ChangeAppLocaleInteractor
import com.bratevan.net.data.applocale.AppLocaleState
import com.bratevan.net.data.pushnotifications.PushNotificationChannelsDataStoreImpl
import com.bratevan.net.presentation.settings.changeapplocale.ChangeAppLocaleActivity
import com.bratevan.net.repositories.changeapplocale.ChangeAppLocaleRepository

/**
 * Dependencies of the language screen.
 */
class ChangeAppLocaleComponent(contextHolder: ContextHolder, private val schedulersProvider: SchedulersProvider) {
    private val interactor = ChangeAppLocaleInteractor(
        ChangeAppLocaleRepository(
            AppLocaleState(BrateVanApplication.getPersistentPreferences()),
            PushNotificationChannelsDataStoreImpl(contextHolder)
        )
    )

    fun inject(activity: ChangeAppLocaleActivity) {
        // Every activity this component fills gets the same interactor instance.
        activity.changeAppLocaleInteractor = interactor
        activity.schedulersProvider = schedulersProvider
    }
}
