/*
 * Presents the invisible-mode offers with their prices and buys one through
 * InvisibleMemberInteractor; all dependencies come through the constructor. On first view attach
 * it starts two streams: profile-data news that asks the view to redraw prices, and a one-time
 * load of the costs into a list the view reads through getCosts. Load and purchase errors both
 * pass through messageOf, which shows the server's text for the interactor's
 * ServerMessageException and the connection error string otherwise. Every subscription sits in one
 * CompositeDisposable that onDestroy disposes.
 */
package com.bratevan.net.mvp.presenters;

import arab.dating.app.ahlam.net.R;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;
import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.business.myprofile.invisiblemember.InvisibleMemberInteractor;
import com.bratevan.net.mvp.views.InvisibleMemberDialogView;

import belrevia.core.utils.SchedulersProvider;
import belrevia.core.utils.domain.models.my_profile.payments.InvisibleCost;
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource;
import belrevia.feature.app_events.api.news.UpdatedMyProfileDataNews;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Invisible mode: lists its offers, shows the chosen one, and buys it with coins or sends the
 * member to top up the balance. The offers' page follows balance changes.
 */
@InjectViewState
public class InvisibleMemberDialogPresenter extends MvpPresenter<InvisibleMemberDialogView> {

    private final InvisibleMemberInteractor interactor;
    private final GlobalNewsDataSource globalNewsDataSource;
    private final SchedulersProvider schedulersProvider;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final List<InvisibleCost> costs = new ArrayList<>();

    public InvisibleMemberDialogPresenter(InvisibleMemberInteractor interactor, GlobalNewsDataSource globalNewsDataSource,
                                          SchedulersProvider schedulersProvider) {
        this.interactor = interactor;
        this.globalNewsDataSource = globalNewsDataSource;
        this.schedulersProvider = schedulersProvider;
    }

    @Override
    protected void onFirstViewAttach() {
        // Only UpdatedMyProfileDataNews passes the filter, and it is moved to the UI scheduler
        // before it reaches the view.
        disposables.add(globalNewsDataSource.observeNews()
                .filter(news -> news instanceof UpdatedMyProfileDataNews)
                .observeOn(schedulersProvider.ui())
                .subscribe(news -> getViewState().onPricesChanged()));
        disposables.add(interactor.getCosts()
                .subscribeOn(schedulersProvider.background())
                .observeOn(schedulersProvider.ui())
                .doOnSubscribe(d -> getViewState().setLoading(true))
                .doFinally(() -> getViewState().setLoading(false))
                .subscribe(list -> {
                    // The list is refilled in place and then passed itself, so the view and
                    // getCosts share one instance.
                    costs.clear();
                    costs.addAll(list);
                    getViewState().onPricesLoaded(costs);
                }, error -> getViewState().showErrorDialog(messageOf(error))));
    }

    private String messageOf(Throwable error) {
        return error instanceof InvisibleMemberInteractor.ServerMessageException
                ? error.getMessage()
                : BrateVanApplication.getInstance().getString(R.string.error_connection);
    }

    public List<InvisibleCost> getCosts() {
        return costs;
    }

    public void selectCost(InvisibleCost cost) {
        getViewState().showCost(cost);
    }

    public void buyService(int serviceId) {
        // doOnSubscribe and doFinally bracket the purchase, so the button's loading state clears
        // on success, error or disposal; the interactor's result goes to onMessage.
        disposables.add(interactor.buy(serviceId)
                .subscribeOn(schedulersProvider.background())
                .observeOn(schedulersProvider.ui())
                .doOnSubscribe(d -> getViewState().setButtonLoading(true))
                .doFinally(() -> getViewState().setButtonLoading(false))
                .subscribe(message -> getViewState().onMessage(message),
                        error -> getViewState().showErrorDialog(messageOf(error))));
    }

    /**
     * The presenter only forwards the tap; the view opens the top-up.
     */
    public void topUpBalance() {
        getViewState().onInfoClick();
    }

    public void onBackClick() {
        getViewState().onConfirmClosed();
    }

    /** The balance may change while the dialog is hidden (a top-up): the page is redrawn on return. */
    public void onViewResumed() {
        getViewState().onPricesChanged();
    }

    public void onViewPaused() {
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }
}
