/*
 * Commands for a manufacturer list with its own progress, a general progress, and save, finish and
 * selection events. Lists, progress states and onPropertySelected replay to a recreated view,
 * keeping their latest call.
 */
package com.bratevan.net.mvp.views;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import belrevia.core.utils.domain.models.my_profile.automobile.Manufacturer;

import java.util.List;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface PropertyListView extends MvpView {
    void showManufacturersProgress();

    void hideManufacturersProgress();

    void showManufacturer(Manufacturer manufacturer);

    void showManufacturers(List manufacturers);

    /**
     * Errors, save success, finishing and settings updates run once, so recreation doesn't finish
     * editing twice.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void showErrorMessage(String message);

    void showProgress();

    void hideProgress();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void onSaveSuccess();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void finishEditing();

    void onPropertySelected(int position);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void onSettingsUpdated();
}
