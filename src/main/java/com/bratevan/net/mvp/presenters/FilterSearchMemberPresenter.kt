/*
 * Drives the search filter screen over a SearchCriteriaDataSource. loadSearchCriteria binds the
 * criteria the data source already holds right away, then binds the server's copy when that
 * request returns; a failure there is only logged. saveSearchCriteria builds new criteria from the
 * screen's values and sends them. It closes the screen on success and offers a retry dialog with
 * the error message on failure.
 */
package com.bratevan.net.mvp.presenters

import belrevia.feature.search_criteria.api.SearchCriteriaData
import belrevia.feature.search_criteria.api.SearchCriteriaDataSource
import com.arellomobile.mvp.InjectViewState
import com.bratevan.net.mvp.views.FilterSearchMemberView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The search filter: shows the kept criteria at once and the server's when they arrive; saving
 * sends the screen's values and closes, or offers a retry.
 */
@InjectViewState
class FilterSearchMemberPresenter(private val searchCriteriaDataSource: SearchCriteriaDataSource) :
    ParentMvpPresenter<FilterSearchMemberView>() {

    fun loadSearchCriteria() {
        viewState.bindSearchCriteria(searchCriteriaDataSource.getSearchCriteria())
        // Both binds go to the same view method, so the server's answer simply overwrites what the
        // held copy showed.
        addSubscription(
            searchCriteriaDataSource.loadSearchCriteria()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ viewState.bindSearchCriteria(it) }, { it.printStackTrace() })
        )
    }

    /** The switches come as the server's numbers: photo 1/0, education 2/0, children 1/0. */
    fun saveSearchCriteria(
        haveUserPhoto: Int,
        mediumEducation: Int,
        childrenNotInterest: Int,
        age: Int,
        maxAge: Int,
        distance: Int,
        searchForId: Int,
        searchForAutocomplete: String,
        searchForAutocompleteCheckValue: String,
        gayLookTarget: List<String>,
        gayLookTargetHint: List<String>,
        searchNearby: Boolean
    ) {
        // Copying the held criteria keeps every field the screen does not edit unchanged.
        // Education counts as on for any nonzero value, so the 2 the screen sends becomes true,
        // while photo and children need exactly 1.
        val criteria = searchCriteriaDataSource.getSearchCriteria().copy(
            haveUserPhoto = haveUserPhoto == 1,
            mediumEducation = mediumEducation != 0,
            childrenNotInterest = childrenNotInterest == 1,
            ageFrom = age,
            ageTo = maxAge,
            distance = distance,
            selectedLocationId = searchForId,
            selectedLocation = searchForAutocomplete,
            searchForAutocompleteCheckValue = searchForAutocompleteCheckValue,
            gayLookTarget = gayLookTarget,
            gayLookTargetHint = gayLookTargetHint,
            searchLocationType = if (searchNearby) SearchCriteriaData.SearchLocationType.Nearby else SearchCriteriaData.SearchLocationType.Region
        )
        viewState.showProgress()
        addSubscription(
            searchCriteriaDataSource.sendSearchCriteria(criteria)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.hideProgress()
                    viewState.goBack()
                }, {
                    viewState.hideProgress()
                    // A null error message becomes an empty string for the dialog.
                    viewState.showRetryDialog(it.message.orEmpty())
                })
        )
    }

    fun onLocationSelectClick() = viewState.openRegionPicker()

    fun onCancelRetry() = viewState.hideRetryDialog()
}
