/*
 * Reuses PollsListPresenter with the interactor and its boolean argument set to true;
 * NewPollsPresenter passes false.
 */
package com.bratevan.net.mvp.presenters.polls;

import com.arellomobile.mvp.InjectViewState;
import com.bratevan.net.business.main.polls.PollsInteractor;
import com.bratevan.net.mvp.views.polls.AnsweredPollsView;

@InjectViewState
public class AnsweredPollsPresenter extends PollsListPresenter<AnsweredPollsView> {
    public AnsweredPollsPresenter(PollsInteractor interactor) {
        super(interactor, true);
    }
}
