/*
 * Commands for entering a verification code. The verify animation, progress and resend countdown
 * replay to a recreated view, each keeping its latest call, and the errors run once.
 */
package com.bratevan.net.mvp.views.phoneverify;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface EnterVerifyCodeView extends MvpView {
    void startVerifyAnimation();

    void stopVerifyAnimation();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showNetworkError();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showServerError();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showAuthError();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showError(String errorMessage);

    void showProgress();

    void hideProgress();

    /**
     * Only the most recent remaining-seconds value is replayed, so a recreated view shows the last
     * count sent.
     */
    void updateResendTimer(long secondsToEndTimer);
}
