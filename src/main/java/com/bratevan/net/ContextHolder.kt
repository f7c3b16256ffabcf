package com.bratevan.net

import android.content.Context
import android.content.res.Resources
import androidx.annotation.StringRes

/**
 * Keeps the application context with the app locale applied. The context can be replaced when the
 * locale changes, so holders of this object always read strings in the current language.
 */
class ContextHolder(var context: Context) {
    val resources: Resources
        get() = context.resources

    fun getString(@StringRes id: Int): String = context.getString(id)

    fun formatString(@StringRes id: Int, vararg args: Any?): String = context.getString(id, *args)
}
