package belrevia.feature.like_or_not.impl.data

import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The sympathy game's cards and the member's likes and dislikes (service SympathyGame). */
interface SympathyGameApiService {
    /** The next member to show; alert_code "game_over" when there is none left. */
    @FormUrlEncoded
    @POST("/")
    fun getNextMember(
        @Field("service") service: String = "SympathyGame",
        @Field("task") task: String = "GetNextMember"
    ): Single<MemberResponse>

    @FormUrlEncoded
    @POST("/")
    fun like(
        @Field("memberId") memberId: Int,
        @Field("service") service: String = "SympathyGame",
        @Field("task") task: String = "Like"
    ): Single<LikeResponse>

    @FormUrlEncoded
    @POST("/")
    fun dislike(
        @Field("memberId") memberId: Int,
        @Field("service") service: String = "SympathyGame",
        @Field("task") task: String = "Dislike"
    ): Single<LikeResponse>

    /** task: SetLike or RemoveLike, the like of a member met outside the game (the like button). */
    @FormUrlEncoded
    @POST("/")
    fun setLike(
        @Field("task") task: String,
        @Field("memberId") memberId: Int,
        @Field("service") service: String = "Members"
    ): Single<LikeResponse>

    class MemberResponse(val alert_code: String?, val alert_message: String?, val member: Member?)

    class LikeResponse(val alert_code: String?, val alert_message: String?, val isMatch: Boolean)

    class Member(
        val memberId: Int,
        val name: String,
        val age: Int,
        val isMale: Boolean,
        val isOnline: Boolean,
        val isProfileVerified: Boolean,
        val city: String?,
        val aboutMe: String?,
        val height: Int?,
        val units: String?,
        val lookingFor: String?,
        val photos: List<String>?
    )
}
