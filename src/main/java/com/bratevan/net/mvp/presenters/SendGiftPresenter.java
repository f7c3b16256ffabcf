/*
 * Fetches the gift list and sends a chosen gift through the interactor, with each call working on
 * the background scheduler and answering on the UI scheduler. Every subscription goes into one
 * CompositeDisposable, which onDestroy disposes so no late answer reaches the view. A successful
 * send posts NeedUpdateMyProfileDataNews on the global news source before the view hears of it.
 * Failures of either call go through connectionError to choose the message shown.
 */
package com.bratevan.net.mvp.presenters;

import arab.dating.app.ahlam.net.R;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;
import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.business.sendinggift.SendingGiftInteractor;
import com.bratevan.net.mvp.views.SendGiftView;

import belrevia.core.utils.SchedulersProvider;
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource;
import belrevia.feature.app_events.api.news.NeedUpdateMyProfileDataNews;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The send-gift dialog: the gifts to choose from, and sending the chosen one. A sent gift changes
 * the balance, so the member's profile is reloaded.
 */
@InjectViewState
public class SendGiftPresenter extends MvpPresenter<SendGiftView> {

    private final SendingGiftInteractor interactor;
    private final GlobalNewsDataSource newsDataSource;
    private final SchedulersProvider schedulersProvider;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public SendGiftPresenter(SendingGiftInteractor interactor, GlobalNewsDataSource newsDataSource, SchedulersProvider schedulersProvider) {
        this.interactor = interactor;
        this.newsDataSource = newsDataSource;
        this.schedulersProvider = schedulersProvider;
    }

    public void loadGifts() {
        // Progress shows on subscribe and hides in doFinally, which runs after success, error or
        // disposal, so the spinner cannot stay on.
        disposables.add(interactor.getGifts()
                .subscribeOn(schedulersProvider.background())
                .observeOn(schedulersProvider.ui())
                .doOnSubscribe(d -> getViewState().showProgress())
                .doFinally(() -> getViewState().hideProgress())
                .subscribe(gifts -> {
                    // An empty list still reaches showGifts after onEmptyState, so the view
                    // receives both calls.
                    if (gifts.isEmpty()) getViewState().onEmptyState();
                    getViewState().showGifts(gifts);
                }, error -> getViewState().showError(connectionError(error))));
    }

    private static String connectionError(Throwable error) {
        // An IllegalStateException is shown with its own message; every other failure shows the
        // error_connection string.
        return error instanceof IllegalStateException ? error.getMessage()
                : BrateVanApplication.getInstance().getString(R.string.error_connection);
    }

    public void sendGift(int memberId, int giftId, int sendOption) {
        disposables.add(interactor.sendGift(memberId, giftId, sendOption)
                .subscribeOn(schedulersProvider.background())
                .observeOn(schedulersProvider.ui())
                .subscribe(model -> {
                    // Only an alert code of exactly "success" counts; any other code, null
                    // included, shows the server's alert message and sends no profile news.
                    if ("success".equals(model.getAlertCode())) {
                        newsDataSource.sendNews(new NeedUpdateMyProfileDataNews());
                        getViewState().onGiftSent(model);
                    } else {
                        getViewState().showError(model.getAlertMessage());
                    }
                }, error -> getViewState().showError(connectionError(error))));
    }

    public void onViewStarted() {
    }

    /** Back from buying coins the confirm page starts over with the new balance. */
    public void onViewResumed() {
        getViewState().resetConfirmView();
    }

    @Override
    public void onDestroy() {
        // Cancels every pending gift load and send.
        disposables.dispose();
        super.onDestroy();
    }
}
