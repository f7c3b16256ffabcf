package com.bratevan.net.di.main

import belrevia.feature.my_profile.impl.data.MyProfileApiService
import belrevia.feature.my_profile.impl.data.MyProfileDataSourceImpl
import belrevia.feature.my_profile_api.domain.MyProfileDataSource
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.ContextHolder
import com.bratevan.net.data.common.EnabledStateDataSource
import com.bratevan.net.data.settings.about.AboutAppDataStore
import com.bratevan.net.data.settings.about.AboutAppDataStoreImpl
import com.bratevan.net.utils.command.UserCommand

/**
 * Dependencies of the signed-in part of the app, built at start.
 */
class MainComponent(private val contextHolder: ContextHolder, private val userCommand: UserCommand) {
    private val aboutAppDataStore by lazy { AboutAppDataStoreImpl(contextHolder.context) }
    private val enabledStateDataSource = EnabledStateDataSource()
    private val myProfileDataSource = MyProfileDataSourceImpl(
        userCommand,
        { BrateVanApplication.getInstance().retrofit.create(MyProfileApiService::class.java) },
        BrateVanApplication.getInstance().globalNewsDataSource
    )

    fun aboutAppDataStore(): AboutAppDataStore = aboutAppDataStore

    fun enabledStateDataSource(): EnabledStateDataSource = enabledStateDataSource

    fun myProfileDataSource(): MyProfileDataSource = myProfileDataSource
}
