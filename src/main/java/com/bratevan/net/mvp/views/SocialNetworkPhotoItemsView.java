/*
 * One-shot commands for a paged photo grid; showPhotos names a range by directionStart and count
 * instead of passing items, plus whether more exist.
 */
package com.bratevan.net.mvp.views;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

@StateStrategyType(OneExecutionStateStrategy.class)
public interface SocialNetworkPhotoItemsView extends MvpView {
    void onEmpty();

    void hideProgress();

    void showError(String errMessage);

    void showPhotos(int directionStart, int count, boolean moreAvailable);

    void showProgress();
}
