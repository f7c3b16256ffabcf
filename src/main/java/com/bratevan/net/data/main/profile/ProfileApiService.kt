/*
 * Declares two requests, both form POSTs to the root path that differ only in their service and
 * task fields: reading another member's profile from MemberProfile and sending a like to
 * SympathyGame. The nested classes are the shapes their answers parse into.
 */
package com.bratevan.net.data.main.profile

import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Another member's profile, and the like the member can give them.
 */
interface ProfileApiService {
    @FormUrlEncoded
    @POST("/")
    fun getMemberProfile(
        @Field("memberId") memberId: Int,
        @Field("service") service: String = "MemberProfile",
        @Field("task") task: String = "GetMemberProfile"
    ): Single<MemberProfileResponse>

    /** A like; answered with isMatch when the member liked the signed-in member too. */
    @FormUrlEncoded
    @POST("/")
    fun like(
        @Field("memberId") memberId: Int,
        @Field("service") service: String = "SympathyGame",
        @Field("task") task: String = "Like"
    ): Single<LikeResponse>

    /**
     * member is nullable, so the caller must handle an answer that carries only alert_code and
     * alert_message.
     */
    class MemberProfileResponse(
        val alert_code: String?,
        val alert_message: String?,
        val member: MemberProfile?
    )

    /**
     * isMatch is a plain Boolean, so an answer without it reads as false.
     */
    class LikeResponse(val alert_code: String?, val alert_message: String?, val isMatch: Boolean)

    class MemberProfile(
        val memberId: Int,
        val name: String,
        val age: Int,
        val isMale: Boolean,
        val isOnline: Boolean,
        val isProfileVerified: Boolean,
        val isBold: Boolean,
        val city: String?,
        val aboutMe: String?,
        val photos: List<String>?,
        val height: Int,
        val weight: Int,
        val countryBorn: String?,
        val acquaintance: String?,
        val isLiked: Boolean,
        val randomGift: Gift?
    )

    /**
     * Held as randomGift of a profile, which is null when the profile has none.
     */
    class Gift(val giftId: Int, val imageUrl: String)
}
