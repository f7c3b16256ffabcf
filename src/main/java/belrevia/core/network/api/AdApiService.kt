package belrevia.core.network.api

import belrevia.core.network.api.domain.models.advertising.CommonAdConfigNetwork
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The advertising configuration: which ads and house promos each ad slot shows. */
interface AdApiService {
    @FormUrlEncoded
    @POST("/")
    fun getAdConfig(
        @Field("service") service: String = "Ads",
        @Field("task") task: String = "GetAdConfig"
    ): Single<CommonAdConfigNetwork>
}
