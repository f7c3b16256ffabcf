package com.bratevan.net.business.pushnotifications

import belrevia.core.network.api.domain.models.chat.successOnly
import com.bratevan.net.data.pushnotifications.PushNotificationsApiService
import io.reactivex.Completable

class PushNotificationsInteractor(private val apiService: () -> PushNotificationsApiService) {
    /** Sends the push token to the server; fails unless the server answers success. */
    fun registerPushToken(token: String, platform: String): Completable =
        apiService().savePushToken(token, platform).successOnly().ignoreElement()
}
