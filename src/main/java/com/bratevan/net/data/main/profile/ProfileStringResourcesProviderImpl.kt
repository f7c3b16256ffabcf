/*
 * Supplies localized titles for profile fields by resolving string resources through the
 * ContextHolder.
 */
package com.bratevan.net.data.main.profile

import arab.dating.app.ahlam.net.R

import com.bratevan.net.ContextHolder

class ProfileStringResourcesProviderImpl(
    private val contextHolder: ContextHolder
) : ProfileStringResourcesProvider {

    /**
     * Each getter resolves its resource on every access. Nothing is cached, so callers get
     * whatever ContextHolder returns at that moment.
     */
    override val genderTitle: String
        get() = contextHolder.getString(R.string.gender)

    override val heightTitle: String
        get() = contextHolder.getString(R.string.profile_params_height)


    override val countryBornTitle: String
        get() = contextHolder.getString(R.string.profile_params_country_born)

    override val weightTitle: String
        get() = contextHolder.getString(R.string.profile_params_weight)

    override val acquaintanceTitle: String
        get() = contextHolder.getString(R.string.profile_params_acquaintance)
}
