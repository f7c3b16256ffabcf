/*
 * Builds and holds the shared data sources of the signed-in part of the app. The profile source
 * and the enabled-state source are made at construction, and the about-app store and the
 * advertising repository on first request. Each accessor returns the same instance for the life of
 * this component, so the profile source handed to callers is also the one the advertising
 * repository reads.
 */
package com.bratevan.net.di.main

import belrevia.core.network.api.AdApiService
import belrevia.core.utils.coroutine.ApplicationCoroutineScope
import belrevia.core.utils.domain.ImagesCacheRepository
import belrevia.feature.advertising.api.domain.AdvertisingRepository
import belrevia.feature.advertising.impl.data.AdvertisingRepositoryImpl
import belrevia.feature.my_profile.impl.data.MyProfileApiService
import belrevia.feature.my_profile.impl.data.MyProfileDataSourceImpl
import belrevia.feature.my_profile_api.domain.MyProfileDataSource
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.ContextHolder
import com.bratevan.net.data.common.EnabledStateDataSource
import com.bratevan.net.data.settings.about.AboutAppDataStore
import com.bratevan.net.data.settings.about.AboutAppDataStoreImpl
import com.bratevan.net.di.appscope.component.DaggerAppComponent
import com.bratevan.net.utils.command.UserCommand

/**
 * Dependencies of the signed-in part of the app, built at start.
 */
class MainComponent(private val contextHolder: ContextHolder, private val userCommand: UserCommand) {
    private val aboutAppDataStore by lazy { AboutAppDataStoreImpl(contextHolder.context) }
    private val enabledStateDataSource = EnabledStateDataSource()
    /**
     * This source is built at construction, so the application instance and its news source must
     * exist before this component is made. Only the API is deferred, through the lambda.
     */
    private val myProfileDataSource = MyProfileDataSourceImpl(
        userCommand,
        { BrateVanApplication.getInstance().retrofit.create(MyProfileApiService::class.java) },
        BrateVanApplication.getInstance().globalNewsDataSource
    )

    private val advertisingRepository by lazy {
        // The preferences, activity manager and providers are read from the concrete generated
        // component, so this cast fails if the component is of another type.
        val app = BrateVanApplication.getInstance().appScopedComponent.getComponent() as DaggerAppComponent
        AdvertisingRepositoryImpl(
            contextHolder.context.applicationContext, myProfileDataSource, app.globalNewsDataSource,
            app.userAppPreferences, app.persistentAppPreferences, app.activityManager,
            app.retrofitProvider().provideRetrofit().create(AdApiService::class.java),
            ImagesCacheRepository(contextHolder.context.applicationContext), app.networkHostDataStore(),
            app.dispatchersProvider, ApplicationCoroutineScope()
        )
    }

    fun advertisingRepository(): AdvertisingRepository = advertisingRepository

    fun aboutAppDataStore(): AboutAppDataStore = aboutAppDataStore

    fun enabledStateDataSource(): EnabledStateDataSource = enabledStateDataSource

    fun myProfileDataSource(): MyProfileDataSource = myProfileDataSource
}
