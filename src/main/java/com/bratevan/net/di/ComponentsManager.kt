/*
 * Caches feature components for the app. Most getters return the stored instance, or build and
 * store one; release and clear null out chosen fields so the next call builds afresh. Dependencies
 * that come from the application come from BrateVanApplication's app-scoped component, cast to
 * AppComponent or, where extra members are needed, to DaggerAppComponent. The lazy properties are
 * built once and kept, and neither release nor clear touches them.
 */
package com.bratevan.net.di

import belrevia.core.utils.database.AppDatabase
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.ContextHolder
import com.bratevan.net.business.settings.about.AboutAppInteractor
import com.bratevan.net.di.appscope.component.DaggerAppComponent
import com.bratevan.net.di.appscope.component.AppComponent
import com.bratevan.net.di.settings.changeapplocale.ChangeAppLocaleComponent
import com.bratevan.net.di.settings.developer.LpRestLoggingComponent
import com.bratevan.net.di.settings.developer.RestLoggingComponent
import com.bratevan.net.di.main.MainComponent
import com.bratevan.net.di.main.welcome.MainWelcomeComponent
import com.bratevan.net.di.myprofile.EditGayBlockComponent
import com.bratevan.net.presentation.myprofile.confirmsocialnetwork.ConfirmSocialNetworkComponent
import com.bratevan.net.di.pushnotifications.PushNotificationsComponent
import com.bratevan.net.di.settings.about.AboutAppComponent
import com.bratevan.net.utils.command.UserCommand
import belrevia.feature.highlight_profile.impl.di.HighlightProfileComponent

/**
 * Creates the feature components on first use and keeps them until they are released.
 */
class ComponentsManager(
    private val contextHolder: ContextHolder,
    private val userCommand: UserCommand
) {
    /**
     * Null until the first get. createAboutAppComponent's interactor lambda can also create it on
     * demand.
     */
    private var mainComponent: MainComponent? = null
    private var highlightProfileComponent: HighlightProfileComponent? = null
    private var aboutAppComponent: AboutAppComponent? = null
    private var pushNotificationsComponent: PushNotificationsComponent? = null

    fun getMainComponent(): MainComponent =
        mainComponent ?: MainComponent(contextHolder, userCommand).also { mainComponent = it }

    fun getHighlightProfileComponent(): HighlightProfileComponent =
        highlightProfileComponent ?: HighlightProfileComponent(userCommand).also { highlightProfileComponent = it }

    private var mainWelcomeComponent: MainWelcomeComponent? = null

    /**
     * Always returns a component despite the nullable type, since a missing one is created.
     */
    fun getMainWelcomeComponent(): MainWelcomeComponent? =
        mainWelcomeComponent ?: MainWelcomeComponent().also { mainWelcomeComponent = it }

    /**
     * Not cached: each call gives a new component.
     */
    fun getEditGayBlockComponent(): EditGayBlockComponent? = EditGayBlockComponent()
    fun getAboutAppComponent(): AboutAppComponent =
        aboutAppComponent ?: createAboutAppComponent().also { aboutAppComponent = it }

    /**
     * Also new on each call. The cast expects a DaggerAppComponent, which is what
     * AppScopedComponent builds.
     */
    fun getConfirmSocialNetworkComponent(): ConfirmSocialNetworkComponent =
        ConfirmSocialNetworkComponent(
            userCommand,
            (BrateVanApplication.getInstance().appScopedComponent.getComponent() as DaggerAppComponent).getSchedulersProvider()
        )
    fun getPushNotificationsComponent(): PushNotificationsComponent =
        pushNotificationsComponent ?: PushNotificationsComponent { appComponent().retrofitProvider().provideRetrofit() }
            .also { pushNotificationsComponent = it }

    /** Drops the push service's component (the service is gone); the shared ones stay. */
    fun release() {
        pushNotificationsComponent = null
    }

    /** Drops the components of single screens; they are made again on next use. */
    fun clear() {
        aboutAppComponent = null
    }

    private fun createAboutAppComponent(): AboutAppComponent {
        val app = BrateVanApplication.getInstance().appScopedComponent.getComponent() as DaggerAppComponent
        // The interactor is built inside a lambda, so getMainComponent and the settings
        // preferences are reached only when AboutAppComponent runs it, and each run builds a new
        // interactor.
        return AboutAppComponent(contextHolder, app.getSchedulersProvider()) {
            AboutAppInteractor(
                contextHolder,
                getMainComponent().aboutAppDataStore(),
                app.getSettingsComponent().appPreferences(),
                userCommand,
                app.buildConfigDataSource,
                app.networkHostDataStore()
            )
        }
    }
    val changeAppLocaleComponent: ChangeAppLocaleComponent by lazy {
        ChangeAppLocaleComponent(contextHolder, appComponent().getSchedulersProvider())
    }

    val restLoggingComponent: RestLoggingComponent by lazy {
        // Pairs the main Retrofit with the JustRestRequests DAO held by the application.
        RestLoggingComponent(BrateVanApplication.getInstance().justRestRequestsDao, appComponent().retrofitProvider().provideRetrofit())
    }

    private val lpRestLogging: LpRestLoggingComponent by lazy {
        // Pairs the long-poll Retrofit with AppDatabase's LpRestRequests DAO, the table that the
        // second logging interceptor in DaggerAppComponent writes to.
        LpRestLoggingComponent(
            AppDatabase.Companion.getInstance(contextHolder.context).lpRestRequestsDao(),
            appComponent().retrofitProvider().provideLongPollRetrofit()
        )
    }

    fun getLpRestLoggingComponent(): LpRestLoggingComponent = lpRestLogging

    private fun appComponent() = BrateVanApplication.getInstance().appScopedComponent.getComponent() as AppComponent
}
