/*
 * Keeps one gifts feature, built on first request from the signed-in profile and the app's
 * retrofit and schedulers. It is shared until release() disposes it, and the next request then
 * builds a new one.
 */
package com.bratevan.net.di.featuresscope.gifts

import arab.dating.app.ahlam.net.R
import belrevia.core.utils.domain.models.Gender
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.data.main.gifts.GiftsApiService
import com.bratevan.net.di.appscope.component.AppComponent
import com.bratevan.net.features.main.gifts.GiftsFeature

/** Keeps the gifts feature while its screen lives (across recreation). */
object GiftsScopedComponent {
    private var feature: GiftsFeature? = null

    fun feature(): GiftsFeature = feature ?: create().also { feature = it }

    /**
     * With no feature held, release does nothing.
     */
    fun release() {
        feature?.dispose()
        feature = null
    }

    private fun create(): GiftsFeature {
        val app = BrateVanApplication.getInstance()
        // The profile is read once here, so the gender and placeholder texts passed on stay as
        // they were when the feature was built.
        val profile = BrateVanApplication.getComponentsManager().getMainComponent().myProfileDataSource().getMyProfile()
        return GiftsFeature(
            { app.retrofit.create(GiftsApiService::class.java) },
            (app.appScopedComponent.getComponent() as AppComponent).getSchedulersProvider(),
            if (profile.isMale()) Gender.Male else Gender.Female,
            app.getString(R.string.gifts_placeholder_title),
            app.getString(R.string.gifts_placeholder_message)
        )
    }
}
