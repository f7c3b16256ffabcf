/*
 * Builds the navigation actions from the parameter list to the values screen and to the date
 * picker, each carrying the title under the key "title". The private constructor leaves the
 * companion factories as the only entry point, and they return the actions typed as NavDirections.
 * Being data classes, two actions with the same title are equal.
 */
package com.bratevan.net.presentation.myprofile.editprofile.gayblock

import android.os.Bundle
import androidx.navigation.NavDirections
import arab.dating.app.ahlam.net.R

class EditGayBlockParametersListFragmentDirections private constructor() {
    private data class ActionParametersListFragmentToValuesFragment(
        private val title: String,
    ) : NavDirections {
        override val actionId: Int = R.id.action_parameters_list_fragment_to_values_fragment

        /**
         * A new Bundle is built on every read of this property.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("title", this.title)
                return result
            }
    }

    private data class ActionParametersListFragmentToDatePickerFragment(
        private val title: String,
    ) : NavDirections {
        override val actionId: Int =
            R.id.action_parameters_list_fragment_to_date_picker_fragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("title", this.title)
                return result
            }
    }

    companion object {
        fun toValuesFragment(title: String): NavDirections =
            ActionParametersListFragmentToValuesFragment(title)

        fun toDatePickerFragment(title: String): NavDirections =
            ActionParametersListFragmentToDatePickerFragment(title)
    }
}
