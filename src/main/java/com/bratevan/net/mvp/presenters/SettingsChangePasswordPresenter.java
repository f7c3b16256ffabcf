/*
 * Checks a new password against the min_length_password resource, sends it to the server only if
 * it is long enough, shows progress while the request runs, and reports success or user-level
 * errors to the view.
 */
package com.bratevan.net.mvp.presenters;

import arab.dating.app.ahlam.net.R;

import com.arellomobile.mvp.InjectViewState;
import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.mvp.views.SettingsChangePasswordView;

import belrevia.core.utils.helpers.RxUtils;
import belrevia.core.utils.rest.MessageServerModel;

@InjectViewState
public class SettingsChangePasswordPresenter extends ParentMvpPresenter<SettingsChangePasswordView> {

    private void showLoading(Long l) {
        getViewState().showProgress();
    }

    private void hideLoading() {
        getViewState().hideProgress();
    }

    /**
     * Non-success results below user error level get no view call.
     */
    private void handlePasswordChangeResult(MessageServerModel model) {
        switch (model.getAlertCode()) {
            case "success":
                getViewState().onPasswordChanged(model.getAlertMessage());
                break;
            default:
                if (model.errorLevelIsUser()){
                    getViewState().showErrorMessage(model.getAlertMessage());
                }
                break;
        }
    }

    public void changePassword(String password) {
        int minLength = getResources().getInteger(R.integer.min_length_password);
        // password must not be null, because length() is called on it directly. For example, with
        // a minimum of 6, "abc12" (5 characters) shows the error message formatted with 6, and no
        // request is sent.
        if (password.length() < minLength) {
            getViewState().showPasswordError(getResources().getString(R.string.common_errors_min_length_password, minLength));
        } else {
            RxUtils.applySchedulers(RxUtils.wrapRequest(BrateVanApplication.getInstance(), settingsApi.changePassword(password)))
                    .doOnRequest(l -> showLoading(l))
                    .doOnTerminate(() -> hideLoading())
                    .subscribe(model -> handlePasswordChangeResult(model), Throwable::printStackTrace);
        }
    }
}
