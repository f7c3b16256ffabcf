/*
 * Loads the member's photos from the server into a list the view reads through getPhotos, and sets
 * the avatar on request. Both requests run on the background scheduler, deliver on the UI
 * scheduler and are held in the presenter's subscriptions. A reply whose alert code is not
 * "success" shows the server's message, and a transport error shows the connection error string.
 * Once the server accepts a new avatar, the photo list it returns replaces the stored profile's
 * photos and the screen finishes with a result.
 */
package com.bratevan.net.mvp.presenters;

import arab.dating.app.ahlam.net.R;

import com.arellomobile.mvp.InjectViewState;
import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.di.appscope.component.AppComponent;
import com.bratevan.net.mvp.views.ChangeAvatarView;
import com.bratevan.net.repositories.myprofile.MyPhotosApi;

import belrevia.core.utils.SchedulersProvider;
import belrevia.core.utils.domain.models.Photo;
import belrevia.core.utils.rest.models.photos.PhotosModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's photos to pick the avatar from; picking one makes it the avatar on the server and in
 * the stored profile.
 */
@InjectViewState
public class ChangeAvatarPresenter extends ParentMvpPresenter<ChangeAvatarView> {

    private final MyPhotosApi api = BrateVanApplication.getInstance().getRetrofit().create(MyPhotosApi.class);
    private final SchedulersProvider schedulers =
            ((AppComponent) BrateVanApplication.getInstance().getAppScopedComponent().getComponent()).getSchedulersProvider();
    private final List<Photo> photos = new ArrayList<>();

    @Override
    protected void onFirstViewAttach() {
        refresh();
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void refresh() {
        addSubscription(api.getMyPhotos()
                .subscribeOn(schedulers.background())
                .observeOn(schedulers.ui())
                .doOnSubscribe(d -> getViewState().showProgress())
                .doFinally(() -> getViewState().hideProgress())
                .subscribe(model -> {
                    // The progress indicator is hidden by doFinally in every outcome, so this
                    // callback only decides what to show.
                    if (!"success".equals(model.getAlertCode())) {
                        getViewState().showError(model.getAlertMessage());
                        return;
                    }
                    getViewState().onEmpty();
                    // The list is cleared and refilled in place because the view reads this same
                    // instance through getPhotos; onEmpty runs before the refill and submitAvatars
                    // after it.
                    photos.clear();
                    photos.addAll(model.getPhotos());
                    getViewState().submitAvatars();
                }, error -> getViewState().showError(getResources().getString(R.string.error_connection))));
    }

    public void selectAvatar(int photoId) {
        addSubscription(api.setAvatar(photoId)
                .subscribeOn(schedulers.background())
                .observeOn(schedulers.ui())
                .doOnSubscribe(d -> getViewState().showProcessingDialog())
                .doFinally(() -> getViewState().dismissProgressDialog())
                .subscribe(this::onAvatarSet,
                        error -> getViewState().showErrorDialog(getResources().getString(R.string.error_connection))));
    }

    private void onAvatarSet(PhotosModel model) {
        if (!"success".equals(model.getAlertCode())) {
            getViewState().showErrorDialog(model.getAlertMessage());
            return;
        }
        // the server lists the photos with the new avatar first
        BrateVanApplication.getUserCommand().setPhotos(new ArrayList<>(model.getPhotos()));
        // Reached only on success, so the caller gets the result only after the stored photos were
        // replaced.
        getViewState().finishWithResult();
    }
}
