package com.bratevan.net.data.main.welcome

import belrevia.core.utils.rest.MessageServerModel
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The welcome steps of a new member (service Welcome).
 */
interface WelcomeApiService {
    /** A greeting other members get from the new member; a different one than previous. */
    @FormUrlEncoded
    @POST("/")
    fun getGreetingPhrase(
        @Field("previous") previous: String?,
        @Field("service") service: String = "Welcome",
        @Field("task") task: String = "GetGreetingPhrase"
    ): Single<GreetingPhraseResponse>

    /** Where the member lives and whom, of which age and where, the member looks for. */
    @FormUrlEncoded
    @POST("/")
    fun saveParameters(
        @Field("geoId") geoId: Int,
        @Field("lookGeoId") lookGeoId: Int,
        @Field("lookTarget") lookTarget: String,
        @Field("ageFrom") ageFrom: Int,
        @Field("ageTo") ageTo: Int,
        @Field("gaySexRole") gaySexRole: String,
        @Field("gayLookTarget") gayLookTarget: String,
        @Field("greetingEnabled") greetingEnabled: Int,
        @Field("greetingPhrase") greetingPhrase: String,
        @Field("smartAssistant") smartAssistant: Int,
        @Field("service") service: String = "Welcome",
        @Field("task") task: String = "SaveParameters"
    ): Single<MessageServerModel>

    @FormUrlEncoded
    @POST("/")
    fun completeWelcome(
        @Field("service") service: String = "Welcome",
        @Field("task") task: String = "CompleteWelcome"
    ): Single<MessageServerModel>

    class GreetingPhraseResponse(val phrase: String?, val smartAssistantAvailable: Boolean)
}
