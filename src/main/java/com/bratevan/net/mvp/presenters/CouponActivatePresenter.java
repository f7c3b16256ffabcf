/*
 * Sends a coupon code to CouponApiService and hands the server's response, whatever it reports, to
 * the view's result display. Progress is shown before the request and hidden in both the success
 * and the error callback. The request is held in a CompositeDisposable that onDestroy disposes, so
 * no callback reaches the view after the presenter ends.
 */
package com.bratevan.net.mvp.presenters;

import belrevia.core.utils.SchedulersProvider;
import belrevia.core.utils.rest.CouponApiService;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;
import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.di.appscope.component.AppComponent;
import com.bratevan.net.mvp.views.CouponActivateView;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Sends an entered coupon code to the server; the answer (success or the reason of the refusal) is
 * shown in the result dialog.
 */
@InjectViewState
public class CouponActivatePresenter extends MvpPresenter<CouponActivateView> {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void activateCoupon(String code) {
        SchedulersProvider schedulers = ((AppComponent) BrateVanApplication.getInstance().getAppScopedComponent().getComponent())
                .getSchedulersProvider();
        getViewState().showProgress();
        disposables.add(BrateVanApplication.getInstance().getRetrofit().create(CouponApiService.class)
                .activateCoupon(code)
                .subscribeOn(schedulers.background())
                .observeOn(schedulers.ui())
                .subscribe(response -> {
                    getViewState().hideProgress();
                    getViewState().showResult(response);
                }, error -> {
                    getViewState().hideProgress();
                    // A transport failure shows the throwable's own message, which Throwable
                    // allows to be null.
                    getViewState().showError(error.getMessage());
                }));
    }

    public void clearCoupon() {
        getViewState().clearInput();
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
    }
}
