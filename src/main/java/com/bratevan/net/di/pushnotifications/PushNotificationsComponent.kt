/*
 * Builds one push interactor per component and hands that same interactor to the messaging service
 * on every inject.
 */
package com.bratevan.net.di.pushnotifications

import com.bratevan.net.business.pushnotifications.PushNotificationsInteractor
import com.bratevan.net.data.pushnotifications.PushNotificationsApiService
import com.bratevan.net.services.firebase.MyFirebaseMessagingService
import retrofit2.Retrofit

/** Dependencies of the push service. */
class PushNotificationsComponent(retrofit: () -> Retrofit) {
    /**
     * retrofit() is called only when the interactor invokes its lambda, not when this component is
     * built.
     */
    private val interactor = PushNotificationsInteractor { retrofit().create(PushNotificationsApiService::class.java) }

    fun inject(service: MyFirebaseMessagingService) {
        service.pushNotificationsInteractor = interactor
    }
}
