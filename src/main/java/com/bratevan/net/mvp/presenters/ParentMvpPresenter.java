package com.bratevan.net.mvp.presenters;

import com.arellomobile.mvp.MvpView;

/**
 * The presenter base under the name the presenters of this package use; all of it is in
 * belrevia.core.utils.presentation.common.ParentMvpPresenter.
 */
public abstract class ParentMvpPresenter<View extends MvpView>
        extends belrevia.core.utils.presentation.common.ParentMvpPresenter<View> {
}
