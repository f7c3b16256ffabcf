/*
 * Two commands that follow a coupon result, opening the app activity or closing the dialog; each
 * runs once and is never replayed.
 */
package com.bratevan.net.mvp.views;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

@StateStrategyType(OneExecutionStateStrategy.class)
public interface ResultCouponActivateView extends MvpView {
    void openAppActivity();

    void closeDialog();
}
