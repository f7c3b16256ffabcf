/*
 * Handles changing the account email. It can request a verification email for one settings block,
 * or check an address locally and then submit it as the new email. After a successful change it
 * sends NeedUpdateMyProfileDataNews(true) through the injected GlobalNewsDataSource, so that other
 * subscribers reload profile data. The verification request shows progress on its settings block,
 * while the email change shows the screen-wide progress indicator.
 */
package com.bratevan.net.mvp.presenters;

import arab.dating.app.ahlam.net.R;

import com.arellomobile.mvp.InjectViewState;
import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.mvp.views.SettingsChangeEmailView;

import belrevia.core.utils.helpers.RxUtils;
import belrevia.core.utils.rest.MessageServerModel;
import belrevia.core.utils.rest.models.member.VerificationEmailModel;
import belrevia.core.utils.rest.models.setting.BlockSetting;
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource;
import belrevia.feature.app_events.api.news.NeedUpdateMyProfileDataNews;

@InjectViewState
public class SettingsChangeEmailPresenter extends ParentMvpPresenter<SettingsChangeEmailView> {
    /**
     * Set only in the constructor and used only after a successful email change.
     */
    private GlobalNewsDataSource newsSource;

    public SettingsChangeEmailPresenter(GlobalNewsDataSource newsSource) {
        this.newsSource = newsSource;
    }

    private void showBlockSetting(BlockSetting blockSetting) {
        getViewState().hideSettingProgress(blockSetting);
    }

    /**
     * Any alert code other than "success" shows the server message, with no error-level check.
     */
    private void handleVerificationResult(VerificationEmailModel model) {
        switch (model.getAlertCode()) {
            case "success":
                getViewState().onVerificationEmailSent(model.getAlertMessage());
                break;
            default:
                getViewState().showErrorMessage(model.getAlertMessage());
                break;
        }
    }


    private void showLoading(Long l) {
        getViewState().showProgress();
    }

    private void hideLoading() {
        getViewState().hideProgress();
    }

    private void handleEmailChangeResult(MessageServerModel model) {
        switch (model.getAlertCode()) {
            case "success":
                newsSource.sendNews(new NeedUpdateMyProfileDataNews(true));
                getViewState().onEmailChanged(model.getAlertMessage());
                break;
            // "invalid_email" is shown as an error on the email field, not as a general message.
            case "invalid_email":
                getViewState().showEmailError(model.getAlertMessage());
                break;
            default:
                // Other failures are shown only when they are at user error level; the rest are
                // ignored.
                if (model.errorLevelIsUser()){
                    getViewState().showErrorMessage(model.getAlertMessage());
                }
                break;
        }
    }

    private void showSettingEditor(BlockSetting setting, Long l) {
        getViewState().showSettingProgress(setting);
    }

    /**
     * setting names the block whose progress is shown while the request runs. showBlockSetting
     * hides that progress on terminate, after either success or error.
     */
    public void changeEmail(BlockSetting setting, String email) {
        RxUtils.applySchedulers(RxUtils.wrapRequest(BrateVanApplication.getInstance(), settingsApi.requestEmailVerification(email)))
                .doOnRequest(l -> showSettingEditor(setting, l))
                .doOnTerminate(() -> showBlockSetting(setting))
                .subscribe(model -> handleVerificationResult(model), Throwable::printStackTrace);
    }

    public void validateAndSubmitEmail(String email) {
        int minLength = getResources().getInteger(R.integer.min_length_email);
        if (email == null || email.isEmpty()) {
            getViewState().showEmailError(getResources().getString(R.string.common_errors_empty_email));
        } else if (email.length() < minLength || !email.contains("@") || !email.contains(".")) {
            getViewState().showEmailError(getResources().getString(R.string.email_format_error));
        } else {
            RxUtils.applySchedulers(RxUtils.wrapRequest(BrateVanApplication.getInstance(), settingsApi.changeEmail(email)))
                    .doOnRequest(l -> showLoading(l))
                    .doOnTerminate(() -> hideLoading())
                    .subscribe(model -> handleEmailChangeResult(model), Throwable::printStackTrace);
        }
    }
}
