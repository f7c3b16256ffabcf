/*
 * Commands for choosing and sending a gift; the gift list, empty state and progress replay to a
 * recreated view, each with its latest call.
 */
package com.bratevan.net.mvp.views;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import belrevia.core.utils.domain.models.my_profile.gifts.GiftSend;
import belrevia.core.utils.rest.models.my_profile.SendGiftModel;

import java.util.List;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface SendGiftView extends MvpView {
    void showGifts(List<GiftSend> gifts);

    void onEmptyState();

    void showProgress();

    void hideProgress();

    /**
     * Errors, the sent result and the confirm reset run once, so recreation doesn't report a gift
     * as sent twice.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void showError(String errorMessage);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void onGiftSent(SendGiftModel model);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void resetConfirmView();
}
