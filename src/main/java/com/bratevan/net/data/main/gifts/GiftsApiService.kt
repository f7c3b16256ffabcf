package com.bratevan.net.data.main.gifts

import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The gifts the member received or sent (service Gifts). */
interface GiftsApiService {
    /** direction: "received" or "sent". */
    @FormUrlEncoded
    @POST("/")
    fun getGifts(
        @Field("direction") direction: String,
        @Field("offset") offset: Int,
        @Field("limit") limit: Int,
        @Field("service") service: String = "Gifts",
        @Field("task") task: String = "GetGifts"
    ): Single<GiftsResponse>

    /** The received gifts were seen: they are no longer counted as new. */
    @FormUrlEncoded
    @POST("/")
    fun markReceivedViewed(
        @Field("service") service: String = "Gifts",
        @Field("task") task: String = "MarkReceivedViewed"
    ): Single<GiftsResponse>

    class GiftsResponse(
        val alert_code: String?,
        val alert_message: String?,
        val gifts: List<GiftItem>?,
        val newGiftsCount: Int,
        val hasMore: Boolean
    )

    class GiftItem(val user: Member, val imageUrl: String)

    /** A member of a gift or guest row. */
    class Member(
        val memberId: Int,
        val name: String,
        val age: Int,
        val isMale: Boolean,
        val isOnline: Boolean,
        val isProfileVerified: Boolean,
        val isBold: Boolean,
        val isDeleted: Boolean,
        val isSupport: Boolean,
        val city: String?,
        val distance: String?,
        val photos: List<String>?
    )
}
