/*
 * Commands for a filterable list of country dialling codes; the filtered list replays to a
 * recreated view, while network, server, auth and other errors run once.
 */
package com.bratevan.net.mvp.views.phoneverify;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

@StateStrategyType(OneExecutionStateStrategy.class)
public interface CountryPhoneCodeListView extends MvpView {
    @StateStrategyType(AddToEndSingleStrategy.class)
    void showFilteredCountryCodes(List codes);

    void showNetworkError();

    void showServerError();

    void showAuthError();

    void showError(String errorMessage);
}
