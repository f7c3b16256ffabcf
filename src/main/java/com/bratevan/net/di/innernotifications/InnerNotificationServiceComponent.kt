/*
 * Hands the in-app notification service its interactor, schedulers and news source through the
 * generated members injector.
 */
package com.bratevan.net.di.innernotifications

import belrevia.core.utils.SchedulersProvider
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource
import com.bratevan.net.business.innernotifications.InnerNotificationsInteractor
import com.bratevan.net.presentation.innernotifications.InnerNotificationService
import com.bratevan.net.presentation.innernotifications.InnerNotificationService_MembersInjector

/** Dependencies of the in-app notification service. */
class InnerNotificationServiceComponent(
    private val interactor: () -> InnerNotificationsInteractor,
    private val schedulersProvider: SchedulersProvider,
    private val globalNewsDataSource: GlobalNewsDataSource
) {
    fun inject(service: InnerNotificationService) {
        // The interactor lambda is called on every inject. The service therefore gets whatever the
        // lambda returns at injection time, not a value fixed when the component was built.
        InnerNotificationService_MembersInjector.injectMembers(service, interactor(), schedulersProvider, globalNewsDataSource)
    }
}
