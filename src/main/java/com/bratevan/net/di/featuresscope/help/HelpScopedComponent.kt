/*
 * Keeps one help feature, built on first request and shared until deleteScope() disposes and
 * forgets it.
 */
package com.bratevan.net.di.featuresscope.help

import com.bratevan.net.BrateVanApplication
import com.bratevan.net.di.appscope.component.DaggerAppComponent
import com.bratevan.net.features.main.help.HelpFeature

/** Keeps the help feature while its screen lives (across recreation). */
object HelpScopedComponent {
    private var feature: HelpFeature? = null

    fun feature(): HelpFeature = feature ?: create().also { feature = it }

    fun deleteScope() {
        feature?.dispose()
        feature = null
    }

    private fun create(): HelpFeature {
        val app = BrateVanApplication.getInstance()
        val profile = BrateVanApplication.getComponentsManager().getMainComponent().myProfileDataSource().getMyProfile()
        // The build config source is read from the concrete generated component, so this cast
        // fails if the component is of another type.
        val buildConfig = (app.appScopedComponent.getComponent() as DaggerAppComponent).buildConfigDataSource
        // The help address is the web host placed between an https scheme and a /help/ path with a
        // trailing slash.
        return HelpFeature(profile.isMale(), "https://" + buildConfig.getWebHost() + "/help/")
    }
}
