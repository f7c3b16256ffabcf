package com.bratevan.net.data.innernotifications

import com.bratevan.net.models.entities.innernotifications.InnerNotificationsEntity
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface InnerNotificationsApiService {
    /** Long poll: the server holds the request until the member has new events, or a while passes. */
    @FormUrlEncoded
    @POST("/")
    fun getNotifications(
        @Field("service") service: String = "InnerNotifications",
        @Field("task") task: String = "GetNotifications"
    ): Single<InnerNotificationsEntity>
}
