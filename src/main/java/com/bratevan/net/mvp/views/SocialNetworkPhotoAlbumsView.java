/*
 * One-shot commands for a paged list of social-network photo albums; showAlbums adds a
 * moreAvailable flag, and openAlbumPhotos passes an album's id and name.
 */
package com.bratevan.net.mvp.views;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

@StateStrategyType(OneExecutionStateStrategy.class)
public interface SocialNetworkPhotoAlbumsView extends MvpView {
    void onEmpty();

    void hideProgress();

    void showError(String errMessage);

    void showAlbums(List albums, boolean moreAvailable);

    void openAlbumPhotos(String id, String name);

    void showProgress();
}
