/*
 * Pages through one poll list, new or answered as chosen by the answered flag a subclass passes
 * in, and gathers every page into one list. The first view attach starts loadPolls. onPage appends
 * each response and pushes the whole list to the view, while onError shows a placeholder or a
 * message depending on whether anything is held. refreshPolls cancels the request and empties the
 * list, and the view then calls loadPolls again.
 */
package com.bratevan.net.mvp.presenters.polls;

import android.content.res.Resources;

import arab.dating.app.ahlam.net.R;

import com.arellomobile.mvp.MvpPresenter;
import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.business.main.polls.PollsInteractor;
import com.bratevan.net.mvp.views.polls.PollsListView;
import com.bratevan.net.repositories.main.polls.PollsRepository;

import belrevia.core.utils.rest.models.memberpolls.PollData;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the new or the answered polls page by page and keeps what was loaded.
 */
public abstract class PollsListPresenter<V extends PollsListView> extends MvpPresenter<V> {
    private final PollsInteractor interactor;
    private final boolean answered;
    /**
     * Grows page by page, and getPolls and showPolls hand out this same list rather than a copy.
     */
    private final List<PollData> polls = new ArrayList<>();
    private boolean moreAvailable = true;
    private Disposable loading;

    PollsListPresenter(PollsInteractor interactor, boolean answered) {
        this.interactor = interactor;
        this.answered = answered;
    }

    @Override
    protected void onFirstViewAttach() {
        loadPolls();
    }

    public List<PollData> getPolls() {
        return polls;
    }

    public void loadPolls() {
        // Returns while a request is still running or once a page said nothing follows, so
        // repeated calls can't append the same page twice.
        if ((loading != null && !loading.isDisposed()) || !moreAvailable) {
            return;
        }
        getViewState().showProgress();
        loading = interactor.loadPage(answered, polls.size()).subscribe(this::onPage, this::onError);
    }

    /** Drops the loaded polls; the view then asks for the first page again. */
    public void refreshPolls() {
        if (loading != null) {
            // Cancelling keeps a late page of the old request out of the emptied list. It also
            // leaves the loading subscription disposed, so the guard in loadPolls doesn't block
            // the reload.
            loading.dispose();
        }
        polls.clear();
        moreAvailable = true;
        getViewState().onPollsLoaded();
    }

    private void onPage(PollsRepository.Page page) {
        polls.addAll(page.getPolls());
        moreAvailable = page.getHasMore();
        getViewState().hideLoading();
        getViewState().showPolls(polls, moreAvailable);
        // True only when the first page came back empty; a later empty page leaves the list as it
        // was.
        if (polls.isEmpty()) {
            Resources resources = BrateVanApplication.getInstance().getResources();
            getViewState().onEmpty();
            getViewState().showPlaceholder(resources.getString(answered ? R.string.polls_placeholder_answered_title
                : R.string.polls_placeholder_new_title), resources.getString(R.string.polls_placeholder_message));
        }
    }

    private void onError(Throwable error) {
        getViewState().hideLoading();
        getViewState().setLoadingStopped(true);
        Resources resources = BrateVanApplication.getInstance().getResources();
        String title = resources.getString(R.string.service_temporarily_unavailable_title);
        String message = resources.getString(R.string.service_temporarily_error_network);
        if (error instanceof PollsRepository.PollsError) {
            title = ((PollsRepository.PollsError) error).getTitle();
            message = error.getMessage();
        }
        // With polls already shown, a short message keeps them on screen. moreAvailable is
        // unchanged, so loadPolls can ask for the same page again.
        if (polls.isEmpty()) {
            getViewState().showPlaceholder(title, message);
        } else {
            getViewState().showMessage(message);
        }
    }

    @Override
    public void onDestroy() {
        if (loading != null) {
            loading.dispose();
        }
    }
}
