/*
 * Commands for entering a phone number with a chosen country code. The selected country and
 * progress replay to a recreated view with their latest call, and the four kinds of error run
 * once.
 */
package com.bratevan.net.mvp.views.phoneverify;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import belrevia.core.utils.rest.models.phoneverify.CountryPhoneCode;

@StateStrategyType(OneExecutionStateStrategy.class)
public interface EnterPhoneNumberView extends MvpView {
    @StateStrategyType(AddToEndSingleStrategy.class)
    void showSelectedCountry(CountryPhoneCode countryPhoneCode);

    void showNetworkError();

    void showServerError();

    void showAuthError();

    void showError(String errorMessage);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showProgress();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void hideProgress();
}
