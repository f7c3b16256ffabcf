package com.bratevan.net.mvp.views;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import belrevia.core.utils.rest.models.setting.Setting;
import belrevia.core.utils.rest.models.setting.SettingCategoryModel;

import java.util.List;

/**
 * What SettingsPresenter shows. Each settings screen overrides the states it shows; the others do
 * nothing there.
 */
public interface SettingsView extends MvpView {
    default void showSettings(List<Setting> settings) {
    }

    default void showSettingsLoading() {
    }

    default void hideSettingsLoading() {
    }

    @StateStrategyType(OneExecutionStateStrategy.class)
    default void showErrorMessage(String message) {
    }

    default void showProgress() {
    }

    default void hideProgress() {
    }

    /** The exit request has ended (whatever its answer). */
    @StateStrategyType(OneExecutionStateStrategy.class)
    default void onRequestCompleted() {
    }

    default void showCategories(List<SettingCategoryModel> categories) {
    }

    @StateStrategyType(OneExecutionStateStrategy.class)
    default void openCategory(SettingCategoryModel model) {
    }
}
