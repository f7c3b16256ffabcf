package com.bratevan.net.mvp.presenters;

import com.arellomobile.mvp.InjectViewState;
import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.mvp.views.SettingsNotificationView;

import belrevia.core.utils.helpers.RxUtils;
import belrevia.core.utils.rest.MessageServerModel;
import belrevia.core.utils.rest.models.setting.BlockSetting;

/**
 * Push options kept on the device (sound, vibration, priority), the way to the system notification
 * settings, and the test push sent by the server.
 */
@InjectViewState
public class SettingsNotificationPresenter extends ParentMvpPresenter<SettingsNotificationView> {

    public void onSoundToggled(boolean enabled) {
        getViewState().onSoundChanged(enabled);
    }

    public void onVibrateToggled(boolean enabled) {
        getViewState().onVibrateChanged(enabled);
    }

    public void onPriorityToggled(boolean enabled) {
        getViewState().onPriorityChanged(enabled);
    }

    public void onAppSettingsClicked() {
        getViewState().openAppSettings();
    }

    /** The row shows progress until the server answers; its answer is shown as a message. */
    public void sendTestNotification(BlockSetting setting) {
        RxUtils.applySchedulers(RxUtils.wrapRequest(BrateVanApplication.getInstance(), settingsApi.sendTestPush()))
                .doOnSubscribe(() -> getViewState().onProcessingStarted(setting))
                .doOnTerminate(() -> getViewState().onProcessingFinished(setting))
                .subscribe(this::onTestPushAnswered, Throwable::printStackTrace);
    }

    private void onTestPushAnswered(MessageServerModel model) {
        getViewState().showMessage(model.getAlertMessage());
    }
}
