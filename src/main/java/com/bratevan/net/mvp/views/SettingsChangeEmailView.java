package com.bratevan.net.mvp.views;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import belrevia.core.utils.rest.models.setting.BlockSetting;

/**
 * What SettingsChangeEmailPresenter shows: a verification request per row, and the change of the
 * address. The list screen and the dialog each override what they show.
 */
public interface SettingsChangeEmailView extends MvpView {
    default void showSettingProgress(BlockSetting setting) {
    }

    default void hideSettingProgress(BlockSetting setting) {
    }

    @StateStrategyType(OneExecutionStateStrategy.class)
    default void onVerificationEmailSent(String message) {
    }

    @StateStrategyType(OneExecutionStateStrategy.class)
    default void showErrorMessage(String message) {
    }

    default void showEmailError(String message) {
    }

    @StateStrategyType(OneExecutionStateStrategy.class)
    default void onEmailChanged(String message) {
    }

    default void showProgress() {
    }

    default void hideProgress() {
    }
}
