package com.bratevan.net.di.settings.developer

import belrevia.core.utils.database.restlogging.JustRestRequestsDao
import com.bratevan.net.presentation.settings.developer.restlogging.RequestListFragment
import com.bratevan.net.presentation.settings.developer.restlogging.RequestLoggingViewModelFactory
import retrofit2.Retrofit

/**
 * Dependencies of the REST request log: the log written by the app's client, and that client.
 */
class RestLoggingComponent(dao: JustRestRequestsDao, retrofit: Retrofit) {
    private val factory = RequestLoggingViewModelFactory(dao, retrofit)

    fun inject(fragment: RequestListFragment) {
        fragment.requestLoggingViewModelFactory = factory
    }
}
