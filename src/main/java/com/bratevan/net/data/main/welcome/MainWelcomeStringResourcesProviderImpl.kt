/*
 * Supplies the localized error text for an empty e-mail field, resolved through the ContextHolder
 * on each call.
 */
package com.bratevan.net.data.main.welcome

import arab.dating.app.ahlam.net.R

import com.bratevan.net.ContextHolder

class MainWelcomeStringResourcesProviderImpl(
    private val contextHolder: ContextHolder
) : MainWelcomeStringResourcesProvider {

    override fun getEmptyEmailError(): String {
        return contextHolder.getString(R.string.common_errors_empty_email)
    }
}
