package com.bratevan.net.data.main.polls

import belrevia.core.utils.rest.models.memberpolls.MatchMembersModel
import belrevia.core.utils.rest.models.memberpolls.PollData
import belrevia.core.utils.rest.models.memberpolls.PollModel
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Requests of the polls screens (service MemberPolls).
 */
interface PollsApiService {
    /** A page of polls; answered = 0 gives the new ones, 1 the answered ones. */
    @FormUrlEncoded
    @POST("/")
    fun getPolls(
        @Field("answered") answered: Int,
        @Field("offset") offset: Int,
        @Field("limit") limit: Int,
        @Field("service") service: String = "MemberPolls",
        @Field("task") task: String = "GetPolls"
    ): Single<PollsResponse>

    /** One poll; without pollId the next poll the member has not answered, other than extraPollId. */
    @FormUrlEncoded
    @POST("/")
    fun getPoll(
        @Field("pollId") pollId: Int?,
        @Field("extraPollId") extraPollId: Int?,
        @Field("service") service: String = "MemberPolls",
        @Field("task") task: String = "GetPoll"
    ): Single<PollResponse>

    /** The member's answer to a poll; answerId 0 removes it. */
    @FormUrlEncoded
    @POST("/")
    fun selectAnswer(
        @Field("pollId") pollId: Int,
        @Field("answerId") answerId: Int,
        @Field("service") service: String = "MemberPolls",
        @Field("task") task: String = "SelectAnswer"
    ): Single<PollResponse>

    /** Members who answered the poll as the member did. */
    @FormUrlEncoded
    @POST("/")
    fun getMatchMembers(
        @Field("pollId") pollId: Int,
        @Field("limit") limit: Int,
        @Field("service") service: String = "MemberPolls",
        @Field("task") task: String = "GetMatchMembers"
    ): Single<MatchMembersResponse>

    class PollsResponse(val polls: List<PollData>?, val hasMore: Boolean) : AlertResponse()

    class PollResponse(val poll: PollModel?) : AlertResponse()

    class MatchMembersResponse(val match: MatchMembersModel?) : AlertResponse()

    open class AlertResponse {
        val alert_code: String? = null
        val alert_title: String? = null
        val alert_message: String? = null

        val isSuccess: Boolean
            get() = alert_code == "success"
    }
}
