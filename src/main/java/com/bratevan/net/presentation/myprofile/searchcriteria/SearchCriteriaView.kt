/*
 * Lists the commands of the search criteria editor. By default the last call of each is kept and
 * replayed to a recreated view, while close and openAgePicker run only once, so a recreated screen
 * neither closes again nor reopens the picker.
 */
package com.bratevan.net.presentation.myprofile.searchcriteria

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import belrevia.feature.search_criteria.api.SearchCriteriaData
import com.bratevan.net.models.ui.myprofile.searchcriteria.GenderItem

/** The search criteria editor. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface SearchCriteriaView : MvpView {
    /** selectedGenderPosition: the switcher's active option (-1 for none). */
    fun showCriteria(criteria: SearchCriteriaData, genderItems: List<GenderItem>, selectedGenderPosition: Int)

    /**
     * setApplyEnabled and setApplyDisabled are separate commands, so a replay runs both in the
     * order of their last calls.
     */
    fun setApplyEnabled()

    fun setApplyDisabled()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun close()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openAgePicker()

    fun showSelectedValue(value: String?)

    fun showLoading()

    fun showProfileTargets(text: String)

    fun showNotChosenProfile(textRes: Int)

    fun showLocation(text: String)

    fun showSearchTargets(text: String)

    fun showNotChosenSearch(textRes: Int)
}
