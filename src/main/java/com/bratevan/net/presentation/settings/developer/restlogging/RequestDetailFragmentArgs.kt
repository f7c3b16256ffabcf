package com.bratevan.net.presentation.settings.developer.restlogging

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Safe Args of the request detail screens: the id of the logged request (argument "id").
 */
data class RequestDetailFragmentArgs(val id: Long) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RequestDetailFragmentArgs {
            bundle.classLoader = RequestDetailFragmentArgs::class.java.classLoader
            require(bundle.containsKey("id")) { "Required argument \"id\" is missing and does not have an android:defaultValue" }
            return RequestDetailFragmentArgs(bundle.getLong("id"))
        }
    }
}
