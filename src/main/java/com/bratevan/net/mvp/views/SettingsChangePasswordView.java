/*
 * Commands for changing the password: progress, a field error, a general error and the success
 * message. Only showErrorMessage and onPasswordChanged are marked to run once.
 */
package com.bratevan.net.mvp.views;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

public interface SettingsChangePasswordView extends MvpView {
    void showProgress();

    void hideProgress();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showErrorMessage(String message);

    void showPasswordError(String message);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void onPasswordChanged(String message);
}
