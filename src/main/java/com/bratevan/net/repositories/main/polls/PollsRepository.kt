/*
 * Wraps the polls API in Singles whose answers are checked before use. api is called for each
 * request, so each call gets whatever service the lambda returns at that moment. checked runs
 * first in every map, turning a non-success answer into PollsError before any field is read.
 */
package com.bratevan.net.repositories.main.polls

import belrevia.core.utils.rest.models.memberpolls.MatchMembersModel
import belrevia.core.utils.rest.models.memberpolls.PollData
import belrevia.core.utils.rest.models.memberpolls.PollModel
import com.bratevan.net.data.main.polls.PollsApiService
import io.reactivex.Single

/**
 * Polls from the server. An answer other than "success" comes out as a PollsError with the
 * server's text.
 */
class PollsRepository(private val api: () -> PollsApiService) {

    class PollsError(val title: String, message: String) : Exception(message)

    class Page(val polls: List<PollData>, val hasMore: Boolean)

    fun getPolls(answered: Boolean, offset: Int, limit: Int): Single<Page> =
        api().getPolls(if (answered) 1 else 0, offset, limit).map { checked(it); Page(it.polls.orEmpty(), it.hasMore) }

    fun getPoll(pollId: Int?, extraPollId: Int?): Single<PollModel> =
        api().getPoll(pollId, extraPollId).map { checked(it); it.poll!! }

    fun selectAnswer(pollId: Int, answerId: Int): Single<PollModel> =
        api().selectAnswer(pollId, answerId).map { checked(it); it.poll!! }

    fun getMatchMembers(pollId: Int, limit: Int): Single<MatchMembersModel> =
        api().getMatchMembers(pollId, limit).map { checked(it); it.match!! }

    private fun checked(response: PollsApiService.AlertResponse) {
        // A missing title or message becomes an empty string.
        if (!response.isSuccess) {
            throw PollsError(response.alert_title.orEmpty(), response.alert_message.orEmpty())
        }
    }
}
