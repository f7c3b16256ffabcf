package com.bratevan.net.mvp.presenters.polls;

import android.content.res.Resources;

import arab.dating.app.ahlam.net.R;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;
import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.mvp.views.polls.PollDetailsView;
import com.bratevan.net.repositories.main.polls.PollsRepository;

import belrevia.core.utils.rest.models.memberpolls.MatchMembersModel;
import belrevia.core.utils.rest.models.memberpolls.PollModel;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * One poll: loads it (or the next one not answered yet), sends the member's answer and loads the
 * members who answered the same. Once the poll is answered its matches are shown; while the next
 * poll is still unanswered, the matches of the poll answered before it stay in view.
 */
@InjectViewState
public class PollDetailsPresenter extends MvpPresenter<PollDetailsView> {
    private final PollsRepository repository;
    private final CompositeDisposable requests = new CompositeDisposable();
    private Integer pollId;
    private int visibleMatchesCount = 3;
    private boolean loading;

    public PollDetailsPresenter(PollsRepository repository) {
        this.repository = repository;
    }

    public void setVisibleMatchesCount(int count) {
        visibleMatchesCount = count;
    }

    public Integer getPollId() {
        return pollId;
    }

    /**
     * pollId null: the next poll the member has not answered, other than extraPollId, whose
     * matches then stay in view.
     */
    public void loadPoll(Integer pollId, Integer extraPollId, boolean voted) {
        if (pollId != null) {
            this.pollId = pollId;
        }
        run(repository.getPoll(pollId, extraPollId), extraPollId);
    }

    /** Opens the poll's answers again so that the member can give another one. */
    public void addAnswer(int pollId) {
        loadPoll(pollId, null, false);
    }

    /** answerId 0 removes the member's answer. */
    public void selectAnswer(int answerId) {
        if (pollId != null) {
            run(repository.selectAnswer(pollId, answerId), null);
        }
    }

    private void run(Single<PollModel> request, Integer extraPollId) {
        if (loading) {
            return;
        }
        loading = true;
        getViewState().showLoading();
        requests.add(request
            .flatMap(model -> matchesOf(model, extraPollId).map(match -> new Object[]{model, match}))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
                loading = false;
                PollModel model = (PollModel) result[0];
                pollId = model.getPollData().getPollId();
                getViewState().hideLoading();
                getViewState().onPollDataLoaded(model);
                MatchMembersModel match = result[1] instanceof MatchMembersModel ? (MatchMembersModel) result[1] : null;
                getViewState().showMatches(match, match != null && match.getPollId() == pollId);
            }, this::onError));
    }

    /** The matches to show with the model: its own once answered, else those of extraPollId. */
    private Single<Object> matchesOf(PollModel model, Integer extraPollId) {
        Integer matchesPollId = model.isUserAnswered() ? Integer.valueOf(model.getPollData().getPollId()) : extraPollId;
        if (matchesPollId == null) {
            return Single.just(new Object());
        }
        return repository.getMatchMembers(matchesPollId, visibleMatchesCount).map(match -> (Object) match)
            .onErrorReturnItem(new Object());
    }

    private void onError(Throwable error) {
        loading = false;
        getViewState().hideLoading();
        Resources resources = BrateVanApplication.getInstance().getResources();
        if (error instanceof PollsRepository.PollsError) {
            getViewState().showError(((PollsRepository.PollsError) error).getTitle(), error.getMessage());
        } else {
            getViewState().showError(resources.getString(R.string.service_temporarily_unavailable_title),
                resources.getString(R.string.service_temporarily_error_network));
        }
    }

    @Override
    public void onDestroy() {
        requests.dispose();
    }
}
