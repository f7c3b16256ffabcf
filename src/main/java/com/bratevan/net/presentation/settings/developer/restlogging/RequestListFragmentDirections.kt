/*
 * Builds the navigation action from the request list to the request details. It carries the
 * request id as a Long under the "id" key, which the destination reads back as its argument.
 * Callers only see the NavDirections type returned by actionToDetailsFragment.
 */
package com.bratevan.net.presentation.settings.developer.restlogging

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections
import arab.dating.app.ahlam.net.R

@StabilityInferred(parameters = 0)
class RequestListFragmentDirections {
    private data class ActionParametersListFragmentToDetailsFragment(
            val id: Long
    ) : NavDirections {
        override val actionId get() = R.id.action_parameters_list_fragment_to_details_fragment

        override val arguments get() = Bundle().apply {
            putLong("id", this@ActionParametersListFragmentToDetailsFragment.id)
        }
    }

    companion object {
        fun actionToDetailsFragment(id: Long): NavDirections =
                ActionParametersListFragmentToDetailsFragment(id)
    }
}
