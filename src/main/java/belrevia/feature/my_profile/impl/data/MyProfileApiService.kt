/*
 * Retrofit call for the member's own profile: a form POST to the root path that names its service
 * and task, answered by a wrapper whose user can be null.
 */
package belrevia.feature.my_profile.impl.data

import belrevia.core.utils.domain.models.my_profile.User
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MyProfileApiService {
    @FormUrlEncoded
    @POST("/")
    fun getMyProfile(
        @Field("service") service: String = "MemberProfile",
        @Field("task") task: String = "GetMyProfile"
    ): Single<MyProfileResponse>

    class MyProfileResponse(val user: User?)
}
