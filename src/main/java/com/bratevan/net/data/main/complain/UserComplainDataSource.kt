/*
 * Fetches the list of reasons a member can be reported for and sends a report, both as form POSTs
 * to the root path where the service and task fields pick the operation.
 * UserComplainDataSourceImpl calls ComplaintApiService for each request, subscribes on the
 * background scheduler and passes the answer through successOnly. It then unwraps the server model
 * into a plain list or the confirmation text.
 */
package com.bratevan.net.data.main.complain

import belrevia.core.network.api.domain.models.chat.successOnly
import belrevia.core.utils.rest.MessageServerModel
import io.reactivex.Scheduler
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Reasons a member may be reported for, and sending a report ("Complaints" service). */
interface UserComplainDataSource {
    data class ComplaintType(val id: Int, val text: String)

    fun getComplaintTypes(): Single<List<ComplaintType>>

    /** Answers the server's confirmation text. */
    fun sendComplaint(userId: Int, complaintId: Int, phoneCode: String, phoneNumber: String, email: String?, message: String): Single<String>
}

interface ComplaintApiService {
    @FormUrlEncoded
    @POST("/")
    fun getComplaintTypes(
        @Field("service") service: String = "Complaints",
        @Field("task") task: String = "GetComplaintTypes"
    ): Single<ComplaintTypesResponse>

    @FormUrlEncoded
    @POST("/")
    fun sendComplaint(
        @Field("userId") userId: Int,
        @Field("complaintId") complaintId: Int,
        @Field("phoneCode") phoneCode: String,
        @Field("phoneNumber") phoneNumber: String,
        @Field("email") email: String?,
        @Field("message") message: String,
        @Field("service") service: String = "Complaints",
        @Field("task") task: String = "SendComplaint"
    ): Single<MessageServerModel>

    /**
     * complaintTypes is nullable; getComplaintTypes turns a missing list into an empty one with
     * orEmpty.
     */
    class ComplaintTypesResponse(val complaintTypes: List<UserComplainDataSource.ComplaintType>? = null) : MessageServerModel()
}

/**
 * api is a factory invoked on every request rather than once, so each call uses whatever service
 * instance it returns at that moment.
 */
class UserComplainDataSourceImpl(
    private val api: () -> ComplaintApiService,
    private val background: Scheduler
) : UserComplainDataSource {
    override fun getComplaintTypes(): Single<List<UserComplainDataSource.ComplaintType>> =
        api().getComplaintTypes().subscribeOn(background).successOnly().map { it.complaintTypes.orEmpty() }

    /**
     * A null email is left out of the form, since Retrofit skips null field values; the result is
     * the alertMessage of the server model.
     */
    override fun sendComplaint(userId: Int, complaintId: Int, phoneCode: String, phoneNumber: String, email: String?, message: String): Single<String> =
        api().sendComplaint(userId, complaintId, phoneCode, phoneNumber, email, message).subscribeOn(background).successOnly().map { it.alertMessage }
}
