/*
 * Declares the Guests requests, sent as form fields to the root path with service and task naming
 * the operation, and the models their answers parse into. Paging uses offset and limit, and
 * hasMore tells whether another page follows.
 */
package com.bratevan.net.data.main.guests

import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The members who visited the member's profile (service Guests). */
interface GuestsApiService {
    /** filter: "all", "active" (online now) or "favorites". */
    @FormUrlEncoded
    @POST("/")
    fun getGuests(
        @Field("filter") filter: String,
        @Field("offset") offset: Int,
        @Field("limit") limit: Int,
        @Field("service") service: String = "Guests",
        @Field("task") task: String = "GetGuests"
    ): Single<GuestsResponse>

    /** The listed visits were seen: they are no longer new. */
    @FormUrlEncoded
    @POST("/")
    fun markViewed(
        @Field("service") service: String = "Guests",
        @Field("task") task: String = "MarkGuestsViewed"
    ): Single<GuestsResponse>

    /**
     * guests is nullable, so an answer without a list must be read as no guests; count and
     * newCount arrive as separate totals.
     */
    class GuestsResponse(
        val alert_code: String?,
        val alert_message: String?,
        val guests: List<Guest>?,
        val count: Int,
        val newCount: Int,
        val hasMore: Boolean
    )

    /**
     * city, visitedAt and photos are the only nullable fields, so display code must check them.
     */
    class Guest(
        val memberId: Int,
        val name: String,
        val age: Int,
        val isMale: Boolean,
        val isOnline: Boolean,
        val isProfileVerified: Boolean,
        val isBold: Boolean,
        val isHidden: Boolean,
        val isSupport: Boolean,
        val isNew: Boolean,
        val city: String?,
        val visitedAt: String?,
        val photos: List<String>?
    )
}
