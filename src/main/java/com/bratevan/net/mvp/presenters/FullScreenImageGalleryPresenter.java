package com.bratevan.net.mvp.presenters;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;
import com.bratevan.net.mvp.views.FullScreenImageGalleryView;

/**
 * The full-screen gallery: the "done" button closes it.
 */
@InjectViewState
public class FullScreenImageGalleryPresenter extends MvpPresenter<FullScreenImageGalleryView> {

    public void close() {
        getViewState().closeView();
    }
}
