package com.bratevan.net.di

import com.bratevan.net.ContextHolder
import com.bratevan.net.di.main.MainComponent
import com.bratevan.net.di.main.welcome.MainWelcomeComponent
import com.bratevan.net.utils.command.UserCommand
import belrevia.feature.highlight_profile.impl.di.HighlightProfileComponent

/**
 * Creates the feature components on first use and keeps them until they are released.
 */
class ComponentsManager(
    private val contextHolder: ContextHolder,
    private val userCommand: UserCommand
) {
    private var mainComponent: MainComponent? = null
    private var highlightProfileComponent: HighlightProfileComponent? = null

    fun getMainComponent(): MainComponent =
        mainComponent ?: MainComponent(contextHolder, userCommand).also { mainComponent = it }

    fun getHighlightProfileComponent(): HighlightProfileComponent =
        highlightProfileComponent ?: HighlightProfileComponent(userCommand).also { highlightProfileComponent = it }

    private var mainWelcomeComponent: MainWelcomeComponent? = null

    fun getMainWelcomeComponent(): MainWelcomeComponent? =
        mainWelcomeComponent ?: MainWelcomeComponent().also { mainWelcomeComponent = it }
}
