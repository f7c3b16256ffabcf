/*
 * Builds the developer settings list locally and handles revoking Facebook permissions. The
 * constructor builds the list at once. A click on "clear_facebook_data" sends a DELETE request to
 * /me/permissions on the io scheduler, logs out if there is no error, and rebuilds the list; every
 * other click is passed to the view's openSetting. Progress is shown and hidden on the row
 * identified by partId.
 */
package com.bratevan.net.mvp.presenters;

import arab.dating.app.ahlam.net.R;

import com.arellomobile.mvp.InjectViewState;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.bratevan.net.mvp.views.SettingsDeveloperView;

import belrevia.core.utils.rest.models.setting.BlockSetting;

import java.io.IOException;
import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@InjectViewState
public class SettingsDeveloperPresenter extends ParentMvpPresenter<SettingsDeveloperView> {
    public SettingsDeveloperPresenter() {
        super();
        loadSettings();
    }

    private void onClearFacebookSuccess(Integer integer) {
        loadSettings();
        getViewState().onFacebookDataCleared();
    }

    private void clearFacebookAuth(long partId) {
        // The request uses the access token current at click time, but it is only executed once
        // the stream below is subscribed.
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions", null, HttpMethod.DELETE);

        // defer delays the blocking executeAndWait until subscription, so it runs on the io
        // scheduler. Calling Observable.just directly would run the request on the calling thread.
        Observable.defer(() -> executeGraphRequest(request))
                .flatMap(response -> handleGraphResponse(response))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> onClearFacebookStart(partId))
                .doAfterTerminate(() -> onClearFacebookFinish(partId))
                .subscribe(integer -> onClearFacebookSuccess(integer), Throwable::printStackTrace);
    }

    private static Observable<GraphResponse> executeGraphRequest(GraphRequest request) {
        return Observable.just(request.executeAndWait());
    }

    private static Observable<Integer> handleGraphResponse(GraphResponse response) {
        // A non-null getError() makes the stream fail with an IOException, so logout and the list refresh
        // happen only when it is null.
        if (response.getError() != null) {
            return Observable.error(new IOException(response.getError().getErrorMessage()));
        }

        // Logging out clears the current access token, so the loadSettings call that follows
        // leaves out the Facebook entry.
        LoginManager.getInstance().logOut();
        // The value 1 only signals success; onClearFacebookSuccess ignores it.
        return Observable.just(1);
    }

    private void onClearFacebookStart(long partId) {
        getViewState().showSettingProgress(partId);
    }

    private void onClearFacebookFinish(long partId) {
        getViewState().hideSettingProgress(partId);
    }

    public void loadSettings() {
        // Built as an anonymous ArrayList with an instance initializer. The last constructor
        // argument numbers the entries 1 to 4.
        ArrayList mainBlocks = new ArrayList() {
            {
                add(new BlockSetting(
                        R.string.setting_category_developer_rest_request_history, "rest_request_history",
                        "button", 0, 1
                ));
                add(new BlockSetting(
                        R.string.setting_category_developer_rest_lp_request_history, "rest_lp_request_history",
                        "button", 0, 2
                ));
                // The switch value is "1" or "0", depending on the stored ad debug mode flag.
                BlockSetting availabilitySetting = new BlockSetting(
                        R.string.setting_category_developer_ad_debug_mode, "applovin_debug_mode",
                        "switch", (Boolean) developerPreferences.getAdDebugMode().get() ? "1" : "0", 3);

                add(availabilitySetting);

                // The Facebook entry is listed only while an access token exists.
                if (AccessToken.getCurrentAccessToken() != null) {
                    BlockSetting clearFacebookSetting = new BlockSetting(
                            R.string.setting_category_developer_clear_facebook_auth,
                            "clear_facebook_data", "button", null, 4
                    );
                    add(clearFacebookSetting);
                }
            }
        };
        getViewState().showSettings(mainBlocks);
    }

    public void handleSettingClick(BlockSetting setting, long partId) {
        // Only this name is handled here; every other setting is opened by the view.
        if (setting.getName().equals("clear_facebook_data")) {
            clearFacebookAuth(partId);
        } else {
            getViewState().openSetting(setting);
        }
    }
}
