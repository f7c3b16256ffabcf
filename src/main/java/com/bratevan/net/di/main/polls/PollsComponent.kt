/*
 * Builds one polls repository and one interactor over it when the component is made, and both
 * accessors return these same instances.
 */
package com.bratevan.net.di.main.polls

import belrevia.core.utils.SchedulersProvider
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.business.main.polls.PollsInteractor
import com.bratevan.net.data.main.polls.PollsApiService
import com.bratevan.net.repositories.main.polls.PollsRepository

/**
 * Dependencies of the polls screens.
 */
class PollsComponent(schedulersProvider: SchedulersProvider) {
    /**
     * The API is created by a lambda, so retrofit is read only when the repository calls it.
     */
    private val repository = PollsRepository { BrateVanApplication.getInstance().retrofit.create(PollsApiService::class.java) }
    private val interactor = PollsInteractor(repository, schedulersProvider)

    fun pollsRepository(): PollsRepository = repository

    fun pollsInteractor(): PollsInteractor = interactor
}
