package com.bratevan.net.di.settings.developer

import belrevia.core.utils.database.restlogging.LpRestRequestsDao
import com.bratevan.net.presentation.settings.developer.restlogging.longolling.LpRequestListFragment
import com.bratevan.net.presentation.settings.developer.restlogging.longolling.LpRequestLoggingViewModelFactory
import retrofit2.Retrofit

/**
 * Dependencies of the long-poll request log: the log written by the long-poll client, and that
 * client.
 */
class LpRestLoggingComponent(dao: LpRestRequestsDao, retrofit: Retrofit) {
    private val factory = LpRequestLoggingViewModelFactory(dao, retrofit)

    fun inject(fragment: LpRequestListFragment) {
        fragment.lpRequestLoggingViewModelFactory = factory
    }
}
