/*
 * Commands for a developer settings list whose rows open their setting. Opening a setting and
 * onFacebookDataCleared run once, and per-row progress is keyed by the row's item id.
 */
package com.bratevan.net.mvp.views;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import belrevia.core.utils.rest.models.setting.BlockSetting;

import java.util.List;

public interface SettingsDeveloperView extends MvpView {
    void showSettings(List<BlockSetting> settings);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void openSetting(BlockSetting setting);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void onFacebookDataCleared();

    /** partId: the row's item id in the list. */
    void showSettingProgress(long partId);

    /**
     * Takes the same row id that showSettingProgress received.
     */
    void hideSettingProgress(long partId);
}
