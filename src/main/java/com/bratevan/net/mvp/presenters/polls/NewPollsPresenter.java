/*
 * Reuses PollsListPresenter with the interactor and its boolean argument set to false;
 * AnsweredPollsPresenter passes true.
 */
package com.bratevan.net.mvp.presenters.polls;

import com.arellomobile.mvp.InjectViewState;
import com.bratevan.net.business.main.polls.PollsInteractor;
import com.bratevan.net.mvp.views.polls.NewPollsView;

@InjectViewState
public class NewPollsPresenter extends PollsListPresenter<NewPollsView> {
    public NewPollsPresenter(PollsInteractor interactor) {
        super(interactor, false);
    }
}
