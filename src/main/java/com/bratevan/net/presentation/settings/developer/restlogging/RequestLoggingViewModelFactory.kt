/*
 * Builds RequestLoggingViewModel with its DAO and Retrofit, which the default ViewModel factory
 * cannot pass to a constructor.
 */
package com.bratevan.net.presentation.settings.developer.restlogging

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import belrevia.core.utils.database.restlogging.JustRestRequestsDao
import retrofit2.Retrofit

class RequestLoggingViewModelFactory(
    private val dao: JustRestRequestsDao,
    private val retrofit: Retrofit
) : ViewModelProvider.Factory {
    /**
     * modelClass is not looked at; each call returns a new RequestLoggingViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        RequestLoggingViewModel(dao, retrofit) as T
}
