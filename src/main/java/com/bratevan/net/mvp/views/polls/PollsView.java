package com.bratevan.net.mvp.views.polls;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

/**
 * The polls hub: shows one of its two lists.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface PollsView extends MvpView {
    void showNewPolls();

    void showAnsweredPolls();
}
