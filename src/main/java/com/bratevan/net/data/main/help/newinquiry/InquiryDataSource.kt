/*
 * Loads the subjects of support inquiries and sends an inquiry through InquiryApiService. Its
 * requests are form POSTs to the root path with service Support and one task per operation.
 * InquiryDataSource turns each Single into an Observable that emits the one response and
 * completes. It sets no scheduler, so the caller picks the thread.
 */
package com.bratevan.net.data.main.help.newinquiry

import belrevia.core.utils.rest.MessageServerModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The subjects of support inquiries and sending one (service Support). */
class InquiryDataSource(private val api: () -> InquiryApiService) {
    fun getInquiries(): Observable<InquirySubjects> = api().getInquirySubjects().toObservable()

    /**
     * A null email is omitted from the form, since Retrofit skips null field values.
     */
    fun sendInquiry(subjectId: Int, phoneCode: String, phoneNumber: String, email: String?, message: String): Observable<MessageServerModel> =
        api().sendInquiry(subjectId, phoneCode, phoneNumber, email, message).toObservable()
}

/**
 * items is nullable, so an answer without subjects gives null rather than an empty list.
 */
class InquirySubjects(val items: List<Subject>?) : MessageServerModel() {
    class Subject(val id: Int, val title: String)
}

interface InquiryApiService {
    @FormUrlEncoded
    @POST("/")
    fun getInquirySubjects(
        @Field("service") service: String = "Support",
        @Field("task") task: String = "GetInquirySubjects"
    ): io.reactivex.Single<InquirySubjects>

    @FormUrlEncoded
    @POST("/")
    fun sendInquiry(
        @Field("subjectId") subjectId: Int,
        @Field("phoneCode") phoneCode: String,
        @Field("phoneNumber") phoneNumber: String,
        @Field("email") email: String?,
        @Field("message") message: String,
        @Field("service") service: String = "Support",
        @Field("task") task: String = "SendInquiry"
    ): io.reactivex.Single<MessageServerModel>
}
