/*
 * Commands for the member's own photo grid: camera, gallery, uploads and per-photo add, replace,
 * change, remove and select events. These run once by default, so a recreated view gets none of
 * them again. Only the photo list, edit mode and progress replay.
 */
package com.bratevan.net.mvp.views;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import belrevia.core.utils.domain.models.Photo;

import java.util.List;

@StateStrategyType(OneExecutionStateStrategy.class)
public interface MyPhotosView extends MvpView {
    /**
     * Replayed with the latest list passed, so a recreated view shows the same photos.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void showPhotos(List photos);

    void onPhotosUpdated();

    void onPhotosCleared();

    void startUploadService(String path);

    void openCamera();

    void openGallery();

    void onUploadsFinished();

    void onPhotoUploadFailed(Photo photo, String message);

    void showEditInfo();

    /**
     * Replays the last restoreDefault value, which keeps the edit mode across recreation.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void onEditModeChanged(boolean restoreDefault);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showProgress();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void hideProgress();

    void showMessage(String message);

    void showPhotoUriError();

    void onPhotoAdded(Photo photo);

    void onPhotoReplaced(Photo photo);

    void onPhotoChanged(Photo photo);

    void onPhotoUploadError(Photo photo, int errorCode);

    void onPhotoRemoved(Photo photo);

    void onPhotoSelected(Photo photo, int position);
}
