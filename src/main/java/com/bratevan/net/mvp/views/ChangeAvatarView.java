/*
 * Commands for the avatar change screen; dialogs, progress, empty and error states replay to a
 * recreated view, each method keeping only its latest call.
 */
package com.bratevan.net.mvp.views;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface ChangeAvatarView extends MvpView {
    void submitAvatars();

    /**
     * finishWithResult and showErrorDialog run once, so a recreated screen doesn't finish again or
     * reopen the dialog.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void finishWithResult();

    void showProcessingDialog();

    void dismissProgressDialog();

    void showProgress();

    void hideProgress();

    void onEmpty();

    void showError(String error);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showErrorDialog(String error);
}
