/*
 * Commands for entering and activating a coupon; only the progress pair replays to a recreated
 * view, each keeping its latest call.
 */
package com.bratevan.net.mvp.views;

import belrevia.core.utils.rest.models.CouponModel;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface CouponActivateView extends MvpView {
    /**
     * The result, input clearing, result handling and errors run once, so a recreated view doesn't
     * show the coupon result or an error again.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void showResult(CouponModel response);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void clearInput();

    void showProgress();

    void hideProgress();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void onResultHandled();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showError(String error);
}
