/*
 * Holds an editable copy of the saved search criteria for a search-criteria screen and tells the
 * view when that copy differs from what is stored. The copy is read from SearchCriteriaDataSource
 * when the presenter is built. Each setter replaces it with a copy() and, except for gender, calls
 * updateApplyState, which compares it with a fresh read from the data source to enable or disable
 * the apply action. Gender options are built once on first view attach, worded by the user's own
 * profile gender, and the index of the active option goes to the switcher. saveCriteria writes the
 * copy back, and setGender calls it at once.
 */
package com.bratevan.net.presentation.myprofile.searchcriteria

import arab.dating.app.ahlam.net.R

import com.arellomobile.mvp.InjectViewState
import com.bratevan.net.models.ui.myprofile.searchcriteria.GenderItem

import belrevia.core.app_variants.api.domain.BuildConfigDataSource
import belrevia.core.utils.domain.models.Gender
import belrevia.core.utils.presentation.common.ParentMvpPresenter
import belrevia.feature.my_profile_api.domain.MyProfileDataSource
import belrevia.feature.search_criteria.api.SearchCriteriaData
import belrevia.feature.search_criteria.api.SearchCriteriaDataSource

@InjectViewState
class SearchCriteriaPresenter(
    private val searchCriteriaDataSource: SearchCriteriaDataSource,
    private val myProfileDataSource: MyProfileDataSource,
    private val buildConfigDataSource: BuildConfigDataSource
) :
    ParentMvpPresenter<SearchCriteriaView>() {

    /**
     * Working copy of the criteria, reassigned through copy() by each setter, so comparing it with
     * the stored value in updateApplyState reflects every edit made so far.
     */
    private var criteriaData: SearchCriteriaData = searchCriteriaDataSource.getSearchCriteria()

    private var genderItems = mutableListOf<GenderItem>()

    /**
     * Apply is disabled whenever the working copy equals the stored one, for example after an age
     * range is changed and then set back to its stored values.
     */
    private fun updateApplyState() {
        if (criteriaData == searchCriteriaDataSource.getSearchCriteria()) {
            viewState.setApplyDisabled()
        } else {
            viewState.setApplyEnabled()
        }
    }

    /**
     * Appends to genderItems without clearing it first, so it depends on running only once, from
     * onFirstViewAttach.
     */
    private fun buildGenderItems() {
        val selectedGender = criteriaData.selectedGender

        if (myProfileDataSource.getMyProfile().isMale()) {

            genderItems.add(
                GenderItem(
                    gender = Gender.Male,
                    strRes = R.string.search_criteria_switcher_look_gender_item_male_m,
                    isActive = selectedGender == Gender.Male
                )
            )
            genderItems.add(
                GenderItem(
                    gender = Gender.Female,
                    strRes = R.string.search_criteria_switcher_look_gender_item_female_m,
                    isActive = selectedGender == Gender.Female
                )
            )
        } else {

            genderItems.add(
                GenderItem(
                    gender = Gender.Male,
                    strRes = R.string.search_criteria_switcher_look_gender_item_male_f,
                    isActive = selectedGender == Gender.Male
                )
            )
            genderItems.add(
                GenderItem(
                    gender = Gender.Female,
                    strRes = R.string.search_criteria_switcher_look_gender_item_female_f,
                    isActive = selectedGender == Gender.Female
                )
            )
        }

        // The comparator sorts on whether an item is Male, and false orders before true, so the
        // Female item moves ahead of the Male one.
        if (buildConfigDataSource.getFlavor().name == "Bratevan") {
            // female item first for the Bratevan flavor
            genderItems.sortWith { first, second ->
                (first.gender is Gender.Male).compareTo(second.gender is Gender.Male)
            }
        }
    }

    override fun onFirstViewAttach() {

        buildGenderItems()

        // The index is -1 if no item matches the selected gender, for example when no gender is
        // selected yet.
        viewState.showCriteria(criteriaData, genderItems, prepareViewState(genderItems))
    }

    /** The position of the active gender option, for the switcher. */
    private fun prepareViewState(items: List<GenderItem>) = items.indexOfFirst { it.isActive }

    fun saveCriteria(closeAfter: Boolean) {
        searchCriteriaDataSource.saveSearchCriteria(criteriaData)
        if (closeAfter) {
            viewState.close()
        }
    }

    fun openAgePicker() {
        viewState.openAgePicker()
    }

    fun showSelectedValue() {
        viewState.showSelectedValue(criteriaData.selectedValue)
    }

    fun showLoadingState() {
        viewState.showLoading()
    }

    fun setAgeRange(ageFrom: Int, ageTo: Int) {
        criteriaData = criteriaData.copy(ageFrom = ageFrom, ageTo = ageTo)
        updateApplyState()
    }

    /**
     * Ids pass through toInt() and then toString(), so 2 and 2.0 both become "2" and collapse into
     * one set entry. The text is split on ", ", so "A, B" gives {"A", "B"}, and a null text gives
     * an empty set.
     */
    fun setProfileTargets(selectedTargetText: String?, selectedTargetId: List<Number>) {
        val selectedSet =
            criteriaData.copy(
                selectedProfileTarget = selectedTargetId.map { it.toInt().toString() }
                    .toSet(),
                selectedProfileTargetTexts = selectedTargetText?.split(", ")?.toSet()
                    ?: emptySet()
            )
        criteriaData = selectedSet
        if (!selectedTargetText.isNullOrEmpty()) {
            //show selectedTargets
            viewState.showProfileTargets(selectedTargetText)
        } else {
            viewState.showNotChosenProfile(R.string.not_chosen)
        }
        updateApplyState()
    }

    fun setLocation(selectedLocationText: String, selectedLocationId: Int) {
        criteriaData = criteriaData.copy(
            selectedLocation = selectedLocationText,
            selectedLocationId = selectedLocationId
        )
        viewState.showLocation(selectedLocationText)
        updateApplyState()
    }

    /**
     * Marks only the chosen item active and saves at once without closing the screen. Unlike the
     * other setters, it does not call updateApplyState.
     */
    fun setGender(gender: Gender) {
        genderItems = genderItems.map { it.copy(isActive = it.gender == gender) }.toMutableList()
        criteriaData = criteriaData.copy(selectedGender = gender)
        saveCriteria(false)
    }

    /**
     * Uses the same id and text conversion as setProfileTargets, applied to the search target
     * fields.
     */
    fun setSearchTargets(selectedTargetText: String?, selectedTargetId: List<Number>) {
        val selectedString =
            criteriaData.copy(
                selectedTarget = selectedTargetId.map { it.toInt().toString() }.toSet(),
                selectedTargetTexts = selectedTargetText?.split(", ")?.toSet() ?: emptySet()
            )

        criteriaData = selectedString
        if (!selectedTargetText.isNullOrEmpty()) {
            //show selectedTargets
            viewState.showSearchTargets(selectedTargetText)
        } else {
            viewState.showNotChosenSearch(R.string.not_chosen)
        }
        updateApplyState()
    }

}
