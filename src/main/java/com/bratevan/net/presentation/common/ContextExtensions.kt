@file:JvmName("ContextExtensionsKt")

package com.bratevan.net.presentation.common

import android.content.Context
import android.content.res.Configuration
import com.bratevan.net.BrateVanApplication
import java.util.Locale

/**
 * A context whose resources use the language chosen in the app (BrateVanApplication.getLocale).
 */
fun Context.withAppLocale(): Context {
    val locale: Locale = BrateVanApplication.getInstance().locale
    Locale.setDefault(locale)
    val configuration = Configuration(resources.configuration)
    configuration.setLocale(locale)
    return createConfigurationContext(configuration)
}
