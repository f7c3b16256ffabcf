/*
 * Declares the commands the About app presenter sends its screen; each is recorded in the MVP view
 * state by the strategy named on it, or otherwise by the one on the interface.
 */
package com.bratevan.net.presentation.settings.about;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.bratevan.net.models.entities.settings.about.AboutAppSettings;
import com.bratevan.net.presentation.common.MenuListDialogFragment;

/**
 * The About app screen. What opens another screen or the menu runs once; the shown values are kept
 * for a recreated screen (a theme change recreates it).
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface AboutAppView extends MvpView {
    void showSettings(AboutAppSettings settings);

    void showAppTheme(String theme);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showAppThemeMenu(MenuListDialogFragment.MenuData data);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void openStartScreenSettings();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void openReviews();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void openAgreement();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void openPrivacy();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void openUnitsSettings();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void openLanguageSettings();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void openDeveloperSettings();

    /**
     * showLoading and hideLoading are separate commands, so both stay kept; a replay runs them in
     * the order of their last calls and ends in the loading state set last.
     */
    void showLoading();

    void hideLoading();

    /**
     * An error is shown once and never replayed to a recreated screen.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void showError(String message);

    /**
     * Kept like the shown values, so a recreated screen hides the developer settings again.
     */
    void hideDeveloperSettings();
}
