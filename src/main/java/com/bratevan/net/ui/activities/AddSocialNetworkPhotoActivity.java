package com.bratevan.net.ui.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import arab.dating.app.ahlam.net.R;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.bratevan.net.mvp.models.facebook.photos.Photo;
import com.bratevan.net.mvp.presenters.AddSocialNetworkPhotoPresenter;
import com.bratevan.net.mvp.views.AddSocialNetworkPhotoView;
import com.bratevan.net.services.UploadPhotoService_;
import com.bratevan.net.ui.fragments.addsocialnetworkphoto.AlbumsFragment_;
import com.bratevan.net.ui.fragments.addsocialnetworkphoto.PhotosFragment_;

import belrevia.core.utils.ConstantManager;
import belrevia.core.utils.helpers.DialogHelper;
import belrevia.core.utils.presentation.common.MvpAppCompatActivity;

import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import com.arellomobile.mvp.presenter.InjectPresenter;

/**
 * Lets the user pick photos from Facebook albums and queue them for upload. The generated subclass
 * binds the views and then calls initViews.
 */
@EActivity
@SuppressLint("Registered")
public class AddSocialNetworkPhotoActivity extends MvpAppCompatActivity implements AddSocialNetworkPhotoView {

    private static final String TAG = "AddSocialNetworkPhotoActivity";

    Toolbar toolbar;

    FrameLayout container;

    AppCompatButton loadButton;

    @InjectPresenter
    AddSocialNetworkPhotoPresenter presenter;

    private CallbackManager callbackManager;

    /**
     * Facebook access is checked first. The load button starts disabled when the presenter holds
     * no selected photos.
     */
    void initViews() {
        checkFacebookPermissions();
        setSupportToolbar();
        loadButton.setEnabled(presenter.getSelectedPhotos().size() > 0);
    }

    /**
     * Loads only while enabled, which updateLoadButton ties to having at least one selected photo.
     */
    void onLoadClicked(AppCompatButton button) {
        if (button.isEnabled()) {
            presenter.loadSelectedPhotos();
        }
    }

    public void setNavigationIcon(int iconRes) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(iconRes);
        }
    }

    public void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    void setSupportToolbar() {
        setSupportActionBar(toolbar);
    }

    /**
     * The presenter's current selection is handed to the photos fragment, so photos chosen earlier
     * show as selected.
     */
    public void showPhotos(String albumId, String albumName) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container,
                        PhotosFragment_.builder()
                                .setAlbumId(albumId)
                                .setAlbumName(albumName)
                                .setSelectedPhotos(presenter.getSelectedPhotos())
                                .build(),
                        null)
                .addToBackStack(null)
                .commit();
    }

    /**
     * With 3 selected, the button is enabled and the label is built from 3. With 0, it is disabled
     * and shows the not-selected label.
     */
    @Override
    public void updateLoadButton(int selectedNum) {
        String loadInfo;
        if (selectedNum > 0) {
            loadInfo = getString(R.string.social_network_button_load_selected, selectedNum);
        } else {
            loadInfo = getString(R.string.social_network_button_load_not_selected);
        }

        loadButton.setEnabled(selectedNum > 0);
        loadButton.setText(loadInfo);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Starts one upload intent per photo, then closes. The intents are built from the application
     * context, which outlives this activity. An empty list just closes.
     */
    @Override
    public void onPhotosSelected(List<Photo> selectedPhotos) {
        for (Photo photo : selectedPhotos) {
            UploadPhotoService_
                    .intent(getApplication())
                    .uploadUrlPhoto(photo.getUrl())
                    .start();
        }

        finish();
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void showError(String errorText) {

    }

    /**
     * The Facebook login result only reaches the callback registered in setupFacebookLogin through
     * this forwarding.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if(getSupportFragmentManager().getFragments().size() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    void goBack(){
        onBackPressed();
    }

    /**
     * The callback is registered before any login request in checkFacebookPermissions. On success
     * the token is stored on the presenter before the albums are shown. Cancel closes the screen.
     * On error a dialog appears, and its positive button closes the screen.
     */
    void setupFacebookLogin() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                presenter.setAccessToken(loginResult.getAccessToken().getToken());
                showAlbums();
            }

            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onError(FacebookException error) {
                Log.e(TAG, "error.getClass() " + error.getClass());
                DialogHelper.createAlertDialog(AddSocialNetworkPhotoActivity.this,
                        null,
                        error.getLocalizedMessage(),
                        new DialogHelper.CallbackAlertDialog() {
                            @Override
                            public void onPositiveClick(DialogInterface dialog) {
                                finish();
                            }

                            @Override
                            public void onNegativeClick(DialogInterface dialog) {
                            }
                        }).show();

            }
        });
    }

    /**
     * The albums fragment is added only while getSupportFragmentManager().getFragments() is empty, so a second call does not stack
     * another albums list.
     */
    void showAlbums() {
        if (getSupportFragmentManager().getFragments().size() == 0) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_container, AlbumsFragment_.builder().build(), null)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * There are three paths. If there is no token or it has expired, the token is cleared and login
     * is requested. If the token's permissions hold every FACEBOOK_PERMISSIONS entry, the albums are
     * shown. Otherwise the same permissions are requested again.
     */
    void checkFacebookPermissions() {
        if (AccessToken.getCurrentAccessToken() == null || AccessToken.getCurrentAccessToken().isExpired()) {
            setupFacebookLogin();
            AccessToken.setCurrentAccessToken(null);
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(ConstantManager.FACEBOOK_PERMISSIONS));
        } else {
            if (AccessToken.getCurrentAccessToken()
                    .getPermissions()
                    .containsAll(Arrays.asList(ConstantManager.FACEBOOK_PERMISSIONS))) {
                showAlbums();
            } else {
                setupFacebookLogin();
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(ConstantManager.FACEBOOK_PERMISSIONS));
            }
        }
    }
}
