/*
 * Commands for the search filter screen, from binding loaded criteria to opening the region picker
 * and the retry dialog. The one-shot strategy covers the whole interface, so nothing, not even
 * progress, is replayed after recreation.
 */
package com.bratevan.net.mvp.views

import belrevia.feature.search_criteria.api.SearchCriteriaData
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

/** The search filter screen. */
@StateStrategyType(OneExecutionStateStrategy::class)
interface FilterSearchMemberView : MvpView {
    fun bindSearchCriteria(searchCriteriaData: SearchCriteriaData)

    fun openRegionPicker()

    fun goBack()

    fun showProgress()

    fun hideProgress()

    fun showRetryDialog(message: String)

    fun hideRetryDialog()
}
