package com.bratevan.net.data.pushnotifications

import belrevia.core.utils.rest.MessageServerModel
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface PushNotificationsApiService {
    /** The device's push token, so the server can send it pushes; platform: the push service. */
    @FormUrlEncoded
    @POST("/")
    fun savePushToken(
        @Field("push_token") token: String,
        @Field("platform") platform: String,
        @Field("service") service: String = "Push",
        @Field("task") task: String = "SavePushToken"
    ): Single<MessageServerModel>
}
