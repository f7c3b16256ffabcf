package com.bratevan.net.mvp.views.polls;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

/**
 * A paged list of polls.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface PollsListView extends MvpView {
    void showProgress();

    void hideLoading();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showMessage(String message);

    /** moreAvailable: whether a further page can be loaded. */
    void showPolls(List pollDataList, boolean moreAvailable);

    /** The list was emptied for a reload; the view asks for the first page. */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void onPollsLoaded();

    void onEmpty();

    void setLoadingStopped(boolean isStopped);

    void showPlaceholder(String title, String body);
}
