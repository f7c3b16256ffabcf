/*
 * Handles the code step. When the first view attaches, a countdown starts; the member can then ask
 * for a new SMS or submit the code. Both calls work on the background scheduler and answer on the
 * UI scheduler. A successful resend restarts the countdown with the server's timeout. A successful
 * check saves the returned user and posts VERIFIED with the country code and number given at
 * construction. All subscriptions, the timer included, sit in one CompositeDisposable that
 * onDestroy disposes.
 */
package com.bratevan.net.mvp.presenters.phoneverify;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;
import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.di.appscope.component.AppComponent;
import com.bratevan.net.mvp.events.PhoneVerifyEvent;
import com.bratevan.net.mvp.views.phoneverify.EnterVerifyCodeView;
import com.bratevan.net.repositories.myprofile.PhoneVerifyApi;

import belrevia.core.utils.SchedulersProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * The code step: checks the code from the SMS; a new SMS can be asked for once the timer has run
 * out.
 */
@InjectViewState
public class EnterVerifyCodePresenter extends MvpPresenter<EnterVerifyCodeView> {

    /**
     * Countdown length used when the first view attaches, and whenever the server gives no
     * positive timeout.
     */
    private static final int RESEND_SECONDS = 60;

    private final String countryCode;
    private final String phoneNumber;
    private final PhoneVerifyApi api = BrateVanApplication.getInstance().getRetrofit().create(PhoneVerifyApi.class);
    private final SchedulersProvider schedulers =
            ((AppComponent) BrateVanApplication.getInstance().getAppScopedComponent().getComponent()).getSchedulersProvider();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The running countdown, kept apart from the composite so a restart can stop the old one;
     * otherwise two timers would both write to the view.
     */
    private Disposable timer;

    public EnterVerifyCodePresenter(String countryCode, String phoneNumber) {
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
    }

    @Override
    protected void onFirstViewAttach() {
        startResendTimer(RESEND_SECONDS);
    }

    private void startResendTimer(int seconds) {
        if (timer != null) timer.dispose();
        // Emits seconds + 1 values, from 0 to seconds, the first at once and then one per second,
        // so with 60 the view shows 60, 59, ... 0 and the stream then completes.
        timer = Observable.intervalRange(0, seconds + 1, 0, 1, TimeUnit.SECONDS, schedulers.background())
                .observeOn(schedulers.ui())
                .subscribe(tick -> getViewState().updateResendTimer(seconds - tick));
        // Also added to the composite, so onDestroy stops whichever timer is running.
        disposables.add(timer);
    }

    /**
     * Sends to the code and number passed in here, not to the countryCode and phoneNumber held by
     * the presenter.
     */
    public void resendVerifyCode(String phoneCode, String phone) {
        disposables.add(api.sendVerifyCode(phoneCode, phone)
                .subscribeOn(schedulers.background())
                .observeOn(schedulers.ui())
                .doOnSubscribe(d -> getViewState().showProgress())
                .doFinally(() -> getViewState().hideProgress())
                .subscribe(model -> {
                    if ("success".equals(model.getAlertCode())) {
                        // A timeout of zero or less falls back to RESEND_SECONDS; a resendTimeout
                        // of 30 restarts the count at 30.
                        startResendTimer(model.resendTimeout > 0 ? model.resendTimeout : RESEND_SECONDS);
                    } else {
                        getViewState().showError(model.getAlertMessage());
                    }
                }, this::showFailure));
    }

    public void verifyCode(String code) {
        disposables.add(api.checkVerifyCode(code)
                .subscribeOn(schedulers.background())
                .observeOn(schedulers.ui())
                .doOnSubscribe(d -> getViewState().startVerifyAnimation())
                .doFinally(() -> getViewState().stopVerifyAnimation())
                .subscribe(model -> {
                    if ("success".equals(model.getAlertCode())) {
                        // The user is saved before VERIFIED is posted, so handlers of that event
                        // find the new data already stored.
                        BrateVanApplication.getUserCommand().saveMyParams3(model.getUser(), "EnterVerifyCodePresenter", getClass());
                        EventBus.getDefault().post(new PhoneVerifyEvent(PhoneVerifyEvent.Step.VERIFIED, null, countryCode, phoneNumber));
                    } else {
                        getViewState().showError(model.getAlertMessage());
                    }
                }, this::showFailure));
    }

    /**
     * Shared by resend and check: an IOException shows the network error, anything else the server
     * error.
     */
    private void showFailure(Throwable error) {
        if (error instanceof IOException) getViewState().showNetworkError();
        else getViewState().showServerError();
    }

    @Override
    public void onDestroy() {
        // This also stops the countdown, because the timer is held in this composite.
        disposables.dispose();
        super.onDestroy();
    }
}
