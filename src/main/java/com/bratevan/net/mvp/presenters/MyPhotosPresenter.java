/*
 * Keeps the member's photo grid in step with the server and with the photos stored in UserCommand.
 * The loaded list and a saved order are written to UserCommand rather than to the view, and each
 * UpdatedMyProfileDataNews redraws the grid from a copy of the stored photos. Uploads run in
 * UploadPhotoService, which reports each photo through UploadPhotoEvent on the EventBus; the
 * presenter registers when built and unregisters in onDestroy. Server replies whose alert code is
 * not "success" and transport errors end in showMessage.
 */
package com.bratevan.net.mvp.presenters;

import arab.dating.app.ahlam.net.R;

import com.arellomobile.mvp.InjectViewState;
import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.mvp.events.UploadPhotoEvent;
import com.bratevan.net.mvp.views.MyPhotosView;
import com.bratevan.net.repositories.myprofile.MyPhotosApi;
import com.bratevan.net.services.UploadPhotoService;
import com.bratevan.net.utils.command.UserCommand;

import belrevia.core.utils.SchedulersProvider;
import belrevia.core.utils.domain.models.MyPhotoItemModel;
import belrevia.core.utils.domain.models.Photo;
import belrevia.core.utils.domain.models.my_profile.User;
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource;
import belrevia.feature.app_events.api.news.UpdatedMyProfileDataNews;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * My photos: loads the member's photos, follows the uploads UploadPhotoService runs, deletes and
 * reorders photos on the server and keeps the stored profile in step. The grid is redrawn from the
 * stored profile whenever it changes (e.g. a new avatar).
 */
@InjectViewState
public class MyPhotosPresenter extends ParentMvpPresenter<MyPhotosView> {

    private final GlobalNewsDataSource globalNewsDataSource;
    private final SchedulersProvider schedulersProvider;
    private final MyPhotosApi api = BrateVanApplication.getInstance().getRetrofit().create(MyPhotosApi.class);
    private final UserCommand userCommand = BrateVanApplication.getUserCommand();

    public MyPhotosPresenter(GlobalNewsDataSource globalNewsDataSource, SchedulersProvider schedulersProvider) {
        this.globalNewsDataSource = globalNewsDataSource;
        this.schedulersProvider = schedulersProvider;
        // Registering in the constructor lets upload events arrive even before a view attaches.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onFirstViewAttach() {
        // The filter passes only UpdatedMyProfileDataNews; each one shows a fresh copy of the
        // stored photos on the UI scheduler.
        addSubscription(globalNewsDataSource.observeNews()
                .filter(news -> news instanceof UpdatedMyProfileDataNews)
                .observeOn(schedulersProvider.ui())
                .subscribe(news -> getViewState().showPhotos(storedPhotos())));
        loadPhotos();
    }

    private List storedPhotos() {
        List photos = userCommand.getPhotos();
        // A missing stored list gives an empty grid, and the copy keeps the view from holding
        // UserCommand's own list.
        return photos == null ? new ArrayList() : new ArrayList(photos);
    }

    private void loadPhotos() {
        addSubscription(api.getMyPhotos()
                .subscribeOn(schedulersProvider.background())
                .observeOn(schedulersProvider.ui())
                .doOnSubscribe(d -> getViewState().showProgress())
                .doFinally(() -> getViewState().hideProgress())
                .subscribe(model -> {
                    if (!"success".equals(model.getAlertCode())) {
                        getViewState().showMessage(model.getAlertMessage());
                    } else if (model.getPhotos().isEmpty()) {
                        // An empty reply is shown directly as an empty grid and leaves the stored
                        // photos untouched.
                        getViewState().showPhotos(new ArrayList<>());
                    } else {
                        // redraws the grid through the profile news
                        userCommand.setPhotos(new ArrayList<>(model.getPhotos()));
                    }
                }, error -> getViewState().showMessage(getResources().getString(R.string.error_connection))));
    }

    public void takePhoto() {
        getViewState().openCamera();
    }

    public void pickFromGallery() {
        getViewState().openGallery();
    }

    /** editMode: whether the grid is in edit mode now; a tap toggles it. */
    public void toggleEditMode(boolean editMode) {
        getViewState().onEditModeChanged(editMode);
        if (!editMode) {
            getViewState().showEditInfo();
        }
    }

    public void selectPhoto(Photo photo) {
        // The position is found by equals in a copy of the stored photos, so it is -1 for a photo
        // not stored there.
        getViewState().onPhotoSelected(photo, storedPhotos().indexOf(photo));
    }

    public void uploadPhoto(String path) {
        // A null path reports a URI error and starts nothing; uploadPhotos judges each path on its
        // own, so one null does not stop the rest.
        if (path == null) {
            getViewState().showPhotoUriError();
        } else {
            getViewState().startUploadService(path);
        }
    }

    public void uploadPhotos(List<String> paths) {
        for (String path : paths) {
            uploadPhoto(path);
        }
    }

    /** Follows UploadPhotoService: a new upload, a finished one or a failed one. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadPhotoEvent(UploadPhotoEvent event) {
        Photo photo = event.getPhoto();
        // A successful event goes to onPhotoReplaced; a failure whose photo still has the
        // PHOTO_PROGRESS view type is a newly started upload and is added; any other failure goes
        // to onPhotoUploadError.
        if (event.isSuccess()) {
            getViewState().onPhotoReplaced(photo);
        } else if (photo.getViewType() == MyPhotoItemModel.MyPhotoItemType.VIEW_TYPE_PHOTO_PROGRESS) {
            getViewState().onPhotoAdded(photo);
        } else {
            getViewState().onPhotoUploadError(photo, 0);
        }
        // Checked after every event, so onUploadsFinished fires as soon as the service's uploading
        // map is empty, including after a failure.
        if (UploadPhotoService.getUploadingPhotos().isEmpty()) {
            getViewState().onUploadsFinished();
        }
    }

    public void deletePhoto(Photo photo) {
        // a failed upload exists only on the device
        if (photo.getViewType() == MyPhotoItemModel.MyPhotoItemType.VIEW_TYPE_ERROR) {
            // The photo is removed from the service's uploading map by value, so its key is not
            // needed, and no server request is made.
            UploadPhotoService.getUploadingPhotos().values().remove(photo);
            getViewState().onPhotoRemoved(photo);
            return;
        }
        addSubscription(api.deletePhoto(photo.getPhotoId())
                .subscribeOn(schedulersProvider.background())
                .observeOn(schedulersProvider.ui())
                .subscribe(model -> {
                    if ("success".equals(model.getAlertCode())) {
                        getViewState().onPhotoRemoved(photo);
                        // The first photo in the server's reply is passed as the new main photo
                        // through a bare User holder, or null when no photos remain.
                        User mainPhotoHolder = new User();
                        mainPhotoHolder.setMainPhoto(model.getPhotos().isEmpty() ? null : model.getPhotos().get(0));
                        userCommand.removePhoto(photo, mainPhotoHolder);
                    } else {
                        // On a refusal or a connection error the photo's view type is reset to
                        // null and the item is redrawn, so the photo stays in the grid.
                        photo.setViewType(null);
                        getViewState().onPhotoChanged(photo);
                        getViewState().showMessage(model.getAlertMessage());
                    }
                }, error -> {
                    photo.setViewType(null);
                    getViewState().onPhotoChanged(photo);
                    getViewState().showMessage(getResources().getString(R.string.error_connection));
                }));
    }

    public void savePhotosOrder(List photos) {
        StringBuilder ids = new StringBuilder();
        for (Object item : photos) {
            Photo photo = (Photo) item;
            // Only PHOTO and PHOTO_WAIT photos are sent, and every other view type, such as
            // PHOTO_PROGRESS or ERROR, is skipped; for example, ids 5, 8 and 3 become "5,8,3" in
            // grid order.
            if (photo.getViewType() != MyPhotoItemModel.MyPhotoItemType.VIEW_TYPE_PHOTO
                    && photo.getViewType() != MyPhotoItemModel.MyPhotoItemType.VIEW_TYPE_PHOTO_WAIT) continue;
            if (ids.length() > 0) ids.append(',');
            ids.append(photo.getPhotoId());
        }
        addSubscription(api.savePhotosOrder(ids.toString())
                .subscribeOn(schedulersProvider.background())
                .observeOn(schedulersProvider.ui())
                .subscribe(model -> {
                    // A successful reply with photos replaces the stored list, a successful empty
                    // reply changes nothing, and only a refusal shows the server's message.
                    if ("success".equals(model.getAlertCode()) && !model.getPhotos().isEmpty()) {
                        userCommand.setPhotos(new ArrayList<>(model.getPhotos()));
                    } else if (!"success".equals(model.getAlertCode())) {
                        getViewState().showMessage(model.getAlertMessage());
                    }
                }, error -> getViewState().showMessage(getResources().getString(R.string.error_connection))));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
