package com.bratevan.net.di.main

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

    fun aboutAppDataStore(): AboutAppDataStore = aboutAppDataStore

    fun enabledStateDataSource(): EnabledStateDataSource = enabledStateDataSource
}
