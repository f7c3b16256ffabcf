package com.bratevan.net.business.main.polls

import belrevia.core.utils.SchedulersProvider
import com.bratevan.net.repositories.main.polls.PollsRepository
import io.reactivex.Single

/**
 * Pages through the new or the answered polls, PAGE_SIZE at a time, on the background scheduler.
 */
class PollsInteractor(
    private val repository: PollsRepository,
    private val schedulersProvider: SchedulersProvider
) {
    fun loadPage(answered: Boolean, offset: Int): Single<PollsRepository.Page> =
        repository.getPolls(answered, offset, PAGE_SIZE)
            .subscribeOn(schedulersProvider.background())
            .observeOn(schedulersProvider.ui())

    companion object {
        const val PAGE_SIZE = 20
    }
}
