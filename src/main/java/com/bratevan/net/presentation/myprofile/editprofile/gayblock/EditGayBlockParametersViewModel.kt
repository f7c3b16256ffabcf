package com.bratevan.net.presentation.myprofile.editprofile.gayblock

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import belrevia.core.utils.SchedulersProvider
import belrevia.core.utils.domain.models.my_profile.ExtParam
import com.bratevan.net.business.myprofile.editprofile.gayblock.EditGayBlockParametersInteractor
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Locale

private val dateFormat get() = SimpleDateFormat("yyyy-MM-dd", Locale.US)

/** The parameter's date in epoch milliseconds; today when it has none. */
val ExtParam.dateTime: Long
    get() = date?.let { runCatching { dateFormat.parse(it)?.time }.getOrNull() } ?: System.currentTimeMillis()

/**
 * The gay block's parameters and the one being edited; each change is saved at once and the list
 * is read anew from each stored answer (answers come in order, the last one holds every change).
 */
class EditGayBlockParametersViewModel(
    private val interactor: EditGayBlockParametersInteractor,
    private val schedulersProvider: SchedulersProvider,
) : ViewModel() {
    private val parameters = MutableLiveData<List<ExtParam>>()
    private val selectedParameter = MutableLiveData<ExtParam?>()
    private val saveError = MutableLiveData<Throwable?>()
    private val disposables = CompositeDisposable()

    init {
        refreshParameters()
    }

    fun parameters(): LiveData<List<ExtParam>> = parameters

    fun selectedParameter(): LiveData<ExtParam?> = selectedParameter

    fun saveError(): LiveData<Throwable?> = saveError

    /** Once shown, the error isn't shown again when the screen is recreated. */
    fun saveErrorShown() {
        saveError.value = null
    }

    fun selectParameter(parameter: ExtParam) {
        selectedParameter.value = parameter
    }

    fun resetSelection() {
        selectedParameter.value = null
    }

    fun refreshParameters() {
        parameters.value = interactor.parameters()
    }

    /** "single" keeps only the tapped value chosen, "multiple" toggles it. */
    fun selectValue(propertyId: Int) {
        val parameter = selectedParameter.value ?: return
        parameter.propertyList?.forEach { value ->
            value.selected = when {
                value.id == propertyId -> if (parameter.type == "multiple" && value.isSelected) 0 else 1
                parameter.type == "multiple" -> value.selected
                else -> 0
            }
        }
        save(parameter)
    }

    fun setDate(time: Long) {
        val parameter = selectedParameter.value ?: return
        parameter.date = dateFormat.format(time)
        parameter.value = parameter.date
        save(parameter)
    }

    fun clearDate() {
        val parameter = selectedParameter.value ?: return
        parameter.date = null
        parameter.value = null
        save(parameter)
    }

    /** The saves so far: each one is sent when the one before has its answer, so the last answer stored is the last choice. */
    private var saves: Completable = Completable.complete()

    private fun save(parameter: ExtParam) {
        selectedParameter.value = parameter
        val next = saves.onErrorComplete()
            .andThen(interactor.save(parameter).subscribeOn(schedulersProvider.background()))
            .cache()
        saves = next
        disposables.add(next.subscribe({ refreshParameters() }, { error ->
            // The stored values are shown again, in the list and on the open parameter.
            refreshParameters()
            selectedParameter.value?.let { selected ->
                selectedParameter.value = parameters.value?.firstOrNull { it.propertyId == selected.propertyId }
            }
            saveError.value = error
        }))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
