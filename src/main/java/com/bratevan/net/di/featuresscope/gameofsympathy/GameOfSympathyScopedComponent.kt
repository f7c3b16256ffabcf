/*
 * Keeps one sympathy game feature and one local navigation holder, each made on its first request
 * and shared until release(). release() disposes the feature and drops both, so the next requests
 * build new ones.
 */
package com.bratevan.net.di.featuresscope.gameofsympathy

import androidx.core.app.NotificationManagerCompat
import belrevia.core.utils.domain.models.Gender
import belrevia.feature.like_or_not.impl.data.SympathyGameApiService
import belrevia.feature.like_or_not.impl.domain.SympathyGameFeature
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.di.appscope.component.AppComponent
import com.bratevan.net.presentation.routing.LocalCiceroneHolder

/** Keeps the sympathy game (its feature and its container's navigation) while its screen lives. */
object GameOfSympathyScopedComponent {
    private var feature: SympathyGameFeature? = null
    private var ciceroneHolder: LocalCiceroneHolder? = null

    fun feature(): SympathyGameFeature = feature ?: create().also { feature = it }

    fun ciceroneHolder(): LocalCiceroneHolder = ciceroneHolder ?: LocalCiceroneHolder().also { ciceroneHolder = it }

    fun release() {
        feature?.dispose()
        feature = null
        // The holder has no dispose step here; it is only forgotten.
        ciceroneHolder = null
    }

    private fun create(): SympathyGameFeature {
        val app = BrateVanApplication.getInstance()
        val mainComponent = BrateVanApplication.getComponentsManager().getMainComponent()
        val profiles = mainComponent.myProfileDataSource()
        // Gender is fixed at creation. The paid-user check and the notification check are lambdas,
        // so they re-read the profile and the system setting each time the feature calls them.
        return SympathyGameFeature(
            { app.retrofit.create(SympathyGameApiService::class.java) },
            (app.appScopedComponent.getComponent() as AppComponent).getSchedulersProvider(),
            if (profiles.getMyProfile().isMale()) Gender.Male else Gender.Female,
            { profiles.getMyProfile().isPaidUser() },
            { NotificationManagerCompat.from(app).areNotificationsEnabled() },
            mainComponent.advertisingRepository().getLikeOrNotAdGroup()
        )
    }
}
