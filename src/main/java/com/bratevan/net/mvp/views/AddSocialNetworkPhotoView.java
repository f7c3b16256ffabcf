/*
 * Commands for a screen that picks social-network photos and counts the selection; every command
 * runs once and is never replayed to a recreated view.
 */
package com.bratevan.net.mvp.views;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.bratevan.net.mvp.models.facebook.photos.Photo;

import java.util.List;

@StateStrategyType(OneExecutionStateStrategy.class)
public interface AddSocialNetworkPhotoView extends MvpView {
    void updateLoadButton(int selectedNum);

    void showProgress();

    void hideProgress();

    void onPhotosSelected(List<Photo> selectedPhotos);

    void onEmpty();

    void showError(String errorText);
}
