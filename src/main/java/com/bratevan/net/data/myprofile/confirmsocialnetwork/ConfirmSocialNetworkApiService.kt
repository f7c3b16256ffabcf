package com.bratevan.net.data.myprofile.confirmsocialnetwork

import belrevia.core.utils.rest.MessageServerModel
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Sends a social network's sign-in token to the server, which confirms the profile with it.
 */
interface ConfirmSocialNetworkApiService {
    @FormUrlEncoded
    @POST("/")
    fun verifyFacebook(@Field("service") service: String, @Field("task") task: String, @Field("token") token: String): Single<MessageServerModel>

    @FormUrlEncoded
    @POST("/")
    fun verifyVk(@Field("service") service: String, @Field("task") task: String, @Field("token") token: String): Single<MessageServerModel>

    @FormUrlEncoded
    @POST("/")
    fun verifyOk(@Field("service") service: String, @Field("task") task: String, @Field("token") token: String): Single<MessageServerModel>

    @FormUrlEncoded
    @POST("/")
    fun verifyGoogle(@Field("service") service: String, @Field("task") task: String, @Field("token") token: String): Single<MessageServerModel>

    @FormUrlEncoded
    @POST("/")
    fun verifyTikTok(
        @Field("service") service: String, @Field("task") task: String,
        @Field("client_key") clientKey: String, @Field("token") token: String
    ): Single<MessageServerModel>
}
