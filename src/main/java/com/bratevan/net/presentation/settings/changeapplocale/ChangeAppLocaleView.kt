/*
 * Declares what the app-locale presenter can ask of its screen.
 */
package com.bratevan.net.presentation.settings.changeapplocale

import belrevia.core.utils.rest.models.setting.Setting
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

interface ChangeAppLocaleView : MvpView {
    /**
     * Only the latest setting is kept and replayed to a re-attached view.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showSettings(setting: Setting)

    /**
     * Runs once and is not replayed, so a recreated screen won't close again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun closeScreen()
}
