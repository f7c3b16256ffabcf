/*
 * Rebuilds the details screen's title from a navigation Bundle; a missing "title" key gives an
 * empty string instead of failing.
 */
package com.bratevan.net.presentation.main.gaydatacapture

import android.os.Bundle
import androidx.navigation.NavArgs

/** The details screen's title, handed on by GayDataCaptureMainFragmentDirections. */
data class GayDataCaptureDetailsFragmentArgs(val title: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GayDataCaptureDetailsFragmentArgs =
            GayDataCaptureDetailsFragmentArgs(bundle.getString("title") ?: "")
    }
}
