/*
 * Keeps one guests feature, built on first request and shared across screen recreation until
 * destroy() disposes and forgets it.
 */
package com.bratevan.net.di.featuresscope.guests

import arab.dating.app.ahlam.net.R
import belrevia.core.utils.domain.models.Gender
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.data.main.guests.GuestsApiService
import com.bratevan.net.di.appscope.component.AppComponent
import com.bratevan.net.features.main.guests.GuestsFeature

/** Keeps the guests feature while its screen lives (across recreation). */
object GuestsScopedComponent {
    private var feature: GuestsFeature? = null

    fun feature(): GuestsFeature = feature ?: create().also { feature = it }

    /**
     * Calling this with nothing held does nothing. The next feature() call then builds a new
     * feature.
     */
    fun destroy() {
        feature?.dispose()
        feature = null
    }

    private fun create(): GuestsFeature {
        val app = BrateVanApplication.getInstance()
        val mainComponent = BrateVanApplication.getComponentsManager().getMainComponent()
        val profile = mainComponent.myProfileDataSource().getMyProfile()
        // The API is passed as a lambda, so retrofit is read only when the feature calls it.
        // Gender, texts and the guest list ad group are read once here.
        return GuestsFeature(
            { app.retrofit.create(GuestsApiService::class.java) },
            (app.appScopedComponent.getComponent() as AppComponent).getSchedulersProvider(),
            app.globalNewsDataSource,
            if (profile.isMale()) Gender.Male else Gender.Female,
            app.getString(R.string.guests_placeholder_title),
            app.getString(R.string.guests_placeholder_message),
            mainComponent.advertisingRepository().getGuestListAdGroup()
        )
    }
}
