package com.bratevan.net.presentation.main.gaydatacapture

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import belrevia.core.utils.domain.models.my_profile.ExtParam

/**
 * The data capture's state, shared by its fragments: the parameter whose values are listed and
 * the values chosen in it. Picking the parameter and saving belong to the flow's main fragment,
 * which the first commit does not hold.
 */
class GayDataCaptureViewModel : ViewModel() {
    private val selectedExtParam = MutableLiveData<ExtParam>()

    fun getSelectedExtParam(): LiveData<ExtParam> = selectedExtParam

    /** As in the gay block editor: "multiple" toggles the tapped value, any other type keeps only it chosen. */
    fun selectProperty(propertyId: Int) {
        val parameter = selectedExtParam.value ?: return
        parameter.propertyList?.forEach { value ->
            value.selected = when {
                value.id == propertyId -> if (parameter.type == "multiple" && value.isSelected) 0 else 1
                parameter.type == "multiple" -> value.selected
                else -> 0
            }
        }
        selectedExtParam.value = parameter
    }
}
