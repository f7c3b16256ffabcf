/*
 * Every method is a default no-op, so an implementing screen overrides only the commands it shows.
 * The sound, vibrate and priority changes, opening system settings and messages run once. The
 * processing pair carries the BlockSetting whose row is busy.
 */
package com.bratevan.net.mvp.views;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import belrevia.core.utils.rest.models.setting.BlockSetting;

/**
 * What SettingsNotificationPresenter shows: the push options kept on the device, the system
 * notification settings and the test push.
 */
public interface SettingsNotificationView extends MvpView {
    /**
     * Each toggle reports its new enabled value once, and recreation doesn't replay it.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    default void onSoundChanged(boolean enabled) {
    }

    @StateStrategyType(OneExecutionStateStrategy.class)
    default void onVibrateChanged(boolean enabled) {
    }

    @StateStrategyType(OneExecutionStateStrategy.class)
    default void onPriorityChanged(boolean enabled) {
    }

    @StateStrategyType(OneExecutionStateStrategy.class)
    default void openAppSettings() {
    }

    default void onProcessingStarted(BlockSetting setting) {
    }

    default void onProcessingFinished(BlockSetting setting) {
    }

    @StateStrategyType(OneExecutionStateStrategy.class)
    default void showMessage(String message) {
    }
}
