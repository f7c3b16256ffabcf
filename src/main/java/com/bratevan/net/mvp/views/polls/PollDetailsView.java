package com.bratevan.net.mvp.views.polls;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import belrevia.core.utils.rest.models.memberpolls.MatchMembersModel;
import belrevia.core.utils.rest.models.memberpolls.PollModel;

/**
 * One poll with its answers and the members who answered as the member did.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface PollDetailsView extends MvpView {
    void showLoading();

    void hideLoading();

    void showError(String title, String description);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showMessage(String message);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void onPollClosed();

    void onPollDataLoaded(PollModel model);

    /** current: the matches belong to the poll shown above them. */
    void showMatches(MatchMembersModel match, boolean current);
}
