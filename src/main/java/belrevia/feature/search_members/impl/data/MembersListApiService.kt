/*
 * Retrofit calls that each return one page of members, both form POSTs to the root path told apart
 * by their service and task fields. The search filters are nullable, and Retrofit leaves a null
 * Field out of the form, so a null filter is not sent.
 */
package belrevia.feature.search_members.impl.data

import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Lists of members: search results and who liked the member. */
interface MembersListApiService {
    @FormUrlEncoded
    @POST("/")
    fun searchMembers(
        @Field("age_from") ageFrom: Int?,
        @Field("age_to") ageTo: Int?,
        @Field("geo_id") geoId: Int?,
        @Field("with_photo") withPhoto: Int?,
        @Field("page") page: Int,
        @Field("service") service: String = "Search",
        @Field("task") task: String = "SearchMembers"
    ): Single<MembersPage>

    /**
     * MembersListFragment sends zero-based pages, starting at 0.
     */
    @FormUrlEncoded
    @POST("/")
    fun getLikes(
        @Field("page") page: Int,
        @Field("service") service: String = "Likes",
        @Field("task") task: String = "GetLikes"
    ): Single<MembersPage>

    class MembersPage(val members: List<MemberItem> = emptyList(), val hasMore: Boolean = false)

    class MemberItem(
        val memberId: Int = 0,
        val username: String = "",
        val name: String = "",
        val age: Int = 0,
        val city: String = "",
        val photo: String? = null,
        val isMale: Boolean = false
    )
}
