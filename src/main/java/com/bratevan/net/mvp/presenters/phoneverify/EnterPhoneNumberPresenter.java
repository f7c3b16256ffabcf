/*
 * Runs the phone-number step over the default EventBus. Opening the country list posts
 * OPEN_COUNTRY_LIST, and a COUNTRY_SELECTED event arriving from the list updates the view.
 * requestVerifyCode calls the API on the background scheduler with progress shown around the call.
 * A success answer posts CODE_SENT carrying the code and number; refusals and failures are shown
 * on this screen. The presenter is on the bus from construction until onDestroy, which also
 * cancels pending requests.
 */
package com.bratevan.net.mvp.presenters.phoneverify;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;
import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.di.appscope.component.AppComponent;
import com.bratevan.net.mvp.events.PhoneVerifyEvent;
import com.bratevan.net.mvp.views.phoneverify.EnterPhoneNumberView;
import com.bratevan.net.repositories.myprofile.PhoneVerifyApi;

import belrevia.core.utils.SchedulersProvider;

import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The phone number step: picks the country (through the country list) and asks the server to
 * send the code by SMS.
 */
@InjectViewState
public class EnterPhoneNumberPresenter extends MvpPresenter<EnterPhoneNumberView> {

    /**
     * Taken from the application singleton when the presenter is built, so the application must
     * already be set up by then.
     */
    private final PhoneVerifyApi api = BrateVanApplication.getInstance().getRetrofit().create(PhoneVerifyApi.class);
    private final SchedulersProvider schedulers =
            ((AppComponent) BrateVanApplication.getInstance().getAppScopedComponent().getComponent()).getSchedulersProvider();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public EnterPhoneNumberPresenter() {
        EventBus.getDefault().register(this);
    }

    public void openCountryList() {
        EventBus.getDefault().post(new PhoneVerifyEvent(PhoneVerifyEvent.Step.OPEN_COUNTRY_LIST, null, null, null));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountrySelected(PhoneVerifyEvent event) {
        // Every PhoneVerifyEvent arrives here, including the OPEN_COUNTRY_LIST and CODE_SENT
        // events this presenter posts itself, so only COUNTRY_SELECTED is acted on.
        if (event.step == PhoneVerifyEvent.Step.COUNTRY_SELECTED) {
            getViewState().showSelectedCountry(event.country);
        }
    }

    public void requestVerifyCode(String phoneCode, String phoneNumber) {
        disposables.add(api.sendVerifyCode(phoneCode, phoneNumber)
                .subscribeOn(schedulers.background())
                .observeOn(schedulers.ui())
                .doOnSubscribe(d -> getViewState().showProgress())
                .doFinally(() -> getViewState().hideProgress())
                .subscribe(model -> {
                    // Only "success" moves the flow on; the next step receives the number from the
                    // event.
                    if ("success".equals(model.getAlertCode())) {
                        EventBus.getDefault().post(new PhoneVerifyEvent(PhoneVerifyEvent.Step.CODE_SENT, null, phoneCode, phoneNumber));
                    } else {
                        getViewState().showError(model.getAlertMessage());
                    }
                }, error -> {
                    // An IOException shows the network error; any other failure is treated as a
                    // server error.
                    if (error instanceof IOException) getViewState().showNetworkError();
                    else getViewState().showServerError();
                }));
    }

    /** A number already on the profile is confirmed the same way: with a code sent to it. */
    public void confirmPhoneNumber(String phoneCode, String phoneNumber) {
        requestVerifyCode(phoneCode, phoneNumber);
    }

    @Override
    public void onDestroy() {
        // Unregistered first, so no bus event reaches the presenter while it is being torn down.
        EventBus.getDefault().unregister(this);
        disposables.dispose();
        super.onDestroy();
    }
}
