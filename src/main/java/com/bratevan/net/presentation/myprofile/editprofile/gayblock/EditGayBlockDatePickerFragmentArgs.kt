/*
 * Reads the title back from a navigation bundle; a missing or null title becomes an empty string
 * instead of failing.
 */
package com.bratevan.net.presentation.myprofile.editprofile.gayblock

import android.os.Bundle
import androidx.navigation.NavArgs

/** The screen's title, handed on by EditGayBlockParametersListFragmentDirections. */
data class EditGayBlockDatePickerFragmentArgs(val title: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditGayBlockDatePickerFragmentArgs = EditGayBlockDatePickerFragmentArgs(bundle.getString("title") ?: "")
    }
}
