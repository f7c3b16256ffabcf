package com.bratevan.net.mvp.presenters;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;
import com.bratevan.net.mvp.views.ResultCouponActivateView;

/**
 * After a successful activation the app's main screen opens again; after a refusal the dialog
 * closes and the member can enter another code.
 */
@InjectViewState
public class ResultCouponActivatePresenter extends MvpPresenter<ResultCouponActivateView> {

    public void onCloseSuccessClick() {
        getViewState().openAppActivity();
    }

    public void onCloseErrorClick() {
        getViewState().closeDialog();
    }
}
