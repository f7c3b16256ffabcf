/*
 * Returns a new EditGayBlockParametersViewModel built from the held interactor and schedulers,
 * whatever modelClass asks for, so the factory serves only that view model.
 */
package com.bratevan.net.presentation.myprofile.editprofile.gayblock

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import belrevia.core.utils.SchedulersProvider
import com.bratevan.net.business.myprofile.editprofile.gayblock.EditGayBlockParametersInteractor

class EditGayBlockParametersViewModelFactory(
    private val interactor: EditGayBlockParametersInteractor,
    private val schedulersProvider: SchedulersProvider,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        EditGayBlockParametersViewModel(interactor, schedulersProvider) as T
}
