/*
 * Commands for the invisible-mode dialog. Loading states and the price list replay to a recreated
 * view, while messages, the error dialog, the chosen cost and the info and close events run once.
 */
package com.bratevan.net.mvp.views;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import belrevia.core.utils.domain.models.my_profile.payments.InvisibleCost;

import java.util.List;

/** The invisible-mode dialog and its two pages, which share the dialog's presenter. */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface InvisibleMemberDialogView extends MvpView {
    void showProgress();

    void hideProgress();

    void onDataLoaded();

    /**
     * setLoading and setButtonLoading replay only the last value passed to each after recreation.
     */
    void setLoading(boolean isLoading);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void onMessage(String message);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showErrorDialog(String message);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void onErrorMessage(String message);

    /**
     * The raw List has no element type, so callers and the view agree on its contents without any
     * check by the compiler.
     */
    void onPricesLoaded(List invisibleCostList);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showCost(InvisibleCost invisibleCost);

    void setButtonLoading(boolean isLoading);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void onInfoClick();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void onConfirmClosed();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void onPricesChanged();
}
