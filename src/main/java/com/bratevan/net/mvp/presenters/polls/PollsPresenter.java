package com.bratevan.net.mvp.presenters.polls;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;
import com.bratevan.net.mvp.views.polls.PollsView;

/**
 * The polls hub starts on the new polls; a tab choice switches the list.
 */
@InjectViewState
public class PollsPresenter extends MvpPresenter<PollsView> {

    @Override
    protected void onFirstViewAttach() {
        getViewState().showNewPolls();
    }

    public void onNewPollsTabSelected() {
        getViewState().showNewPolls();
    }

    public void onAnsweredPollsTabSelected() {
        getViewState().showAnsweredPolls();
    }
}
