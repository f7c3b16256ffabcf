/*
 * Builds LpRequestLoggingViewModel with the long-poll DAO and the Retrofit it resends through.
 */
package com.bratevan.net.presentation.settings.developer.restlogging.longolling

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import belrevia.core.utils.database.restlogging.LpRestRequestsDao
import retrofit2.Retrofit

class LpRequestLoggingViewModelFactory(
    private val dao: LpRestRequestsDao,
    private val retrofit: Retrofit
) : ViewModelProvider.Factory {
    /**
     * modelClass is not looked at; each call returns a new instance, cast unchecked to the
     * requested type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        LpRequestLoggingViewModel(dao, retrofit) as T
}
