/*
 * Commands for the member's profile screen. The update* sections and progress replay to a
 * recreated view, each keeping its latest call. Messages, dialogs, opening urls and screens,
 * onRefresh and onViewsReady run once and aren't repeated.
 */
package com.bratevan.net.mvp.views;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

@StateStrategyType(OneExecutionStateStrategy.class)
public interface MyProfileView extends MvpView {
    @StateStrategyType(AddToEndSingleStrategy.class)
    void updateAbonement();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void updateMemberBold();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void updateMemberInvisible();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void updateSearchPosition();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void updateCoins();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showProgress();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void hideProgress();

    void showMessage(String message);

    void showMessageDialog(String message);

    void showBounceDialog();

    void showBoldDialog();

    void showInvisibleMemberDialog();

    /**
     * Runs once, so the url isn't opened again after recreation.
     */
    void openUrl(String url);

    void showConfirmSocialNetworkDialog();

    void openChangeEmail();

    void onRefresh();

    void onViewsReady();
}
