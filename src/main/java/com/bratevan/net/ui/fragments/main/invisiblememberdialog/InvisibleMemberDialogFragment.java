/*
 * Hosts the invisibility flow as a dialog: a header, and a container in which child fragments show
 * the price list and then the confirm step. It injects its dependencies and builds the
 * InvisibleMemberDialogPresenter that all of these fragments share, and the children get that
 * instance through getPresenter. showInfoFragment puts the info list in the container. showCost
 * pushes a confirm fragment onto the back stack and shows the back button, and onConfirmClosed
 * pops it again. Messages appear as a snackbar and close the dialog, and errors appear as an
 * alert.
 */
package com.bratevan.net.ui.fragments.main.invisiblememberdialog;

import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import arab.dating.app.ahlam.net.R;

import com.google.android.material.snackbar.Snackbar;
import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.business.myprofile.invisiblemember.InvisibleMemberInteractor;
import com.bratevan.net.di.appscope.component.AppComponent;
import com.bratevan.net.mvp.presenters.InvisibleMemberDialogPresenter;
import com.bratevan.net.mvp.views.InvisibleMemberDialogView;
import com.bratevan.net.presentation.main.Screens;

import belrevia.core.utils.SchedulersProvider;
import belrevia.core.utils.domain.models.my_profile.payments.InvisibleCost;
import belrevia.core.utils.helpers.DialogHelper;
import belrevia.core.utils.presentation.common.HeaderDialogView;
import belrevia.core.utils.presentation.common.MvpAppCompatDialogFragment;
import belrevia.core.utils.presentation.common.ViewHelper;
import belrevia.core.utils.presentation.common.privilege_carousel.PrivilegeCarouselItem;
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource;

import java.util.List;

import org.androidannotations.annotations.EFragment;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

@EFragment
public class InvisibleMemberDialogFragment
        extends MvpAppCompatDialogFragment
        implements InvisibleMemberDialogView
{
    SchedulersProvider schedulersProvider;

    @InjectPresenter
    InvisibleMemberDialogPresenter presenter;

    // Injects the dependencies before the presenter is built
    @ProvidePresenter
    InvisibleMemberDialogPresenter createPresenter() {
        ((AppComponent) BrateVanApplication.getInstance().getAppScopedComponent().getComponent()).getFragmentInjector().inject(this);
        // The three dependencies are filled in by the inject call above, which is why that call
        // has to come before this constructor.
        return new InvisibleMemberDialogPresenter(interactor, globalNewsDataSource,
                schedulersProvider);
    }

    /**
     * The child fragments call this from their own ProvidePresenter methods, so this presenter has
     * to exist before theirs is requested.
     */
    public InvisibleMemberDialogPresenter getPresenter() {
        return presenter;
    }

    InvisibleMemberInteractor interactor;

    GlobalNewsDataSource globalNewsDataSource;

    HeaderDialogView headerView;

    FrameLayout fragmentContainer;

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void onDataLoaded() {

    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void onMessage(String message) {
        // The snackbar is attached to the activity's content view, so it stays visible after the
        // dismiss below; it lasts 4000 ms.
        Snackbar snackbar = Snackbar.make(requireActivity().findViewById(android.R.id.content), message, 4000);
        // The OK action closes the snackbar before its time runs out.
        snackbar.setAction(R.string.ok, view -> dismissSnackbar(snackbar, view));
        snackbar.show();
        // Any message closes the whole dialog.
        dismiss();
    }

    @Override
    public void showErrorDialog(String message) {
        // error message
        DialogHelper.createAlertDialog(getContext(), null,
                message, null).show();
    }

    @Override
    public void onErrorMessage(String message) {

    }

    @Override
    public void onPricesLoaded(List invisibleCostList) {
        // do nothing
    }

    @Override
    public void showCost(InvisibleCost invisibleCost) {
        // addToBackStack lets onConfirmClosed pop back to the price list, and
        // commitAllowingStateLoss lets the swap go through even after state has been saved.
        getChildFragmentManager().beginTransaction().replace(fragmentContainer.getId(), InvisibleMemberConfirmFragment_.builder().withCost(invisibleCost).build(), null).addToBackStack(null).commitAllowingStateLoss();
        headerView.setVisibleBackButton(true);
    }

    @Override
    public void setButtonLoading(boolean isLoading) {
    }

    @Override
    public void onInfoClick() {
        ((AppComponent) BrateVanApplication.getInstance().getAppScopedComponent().getComponent())
                .getRouter()
                .navigateTo(Screens.INSTANCE.privilegeCarouselScreen(PrivilegeCarouselItem.CoinsIncognito));
    }

    void showInfoFragment() {
        // The info fragment is added without a back-stack entry, so it stays the base that the
        // confirm step pops back to.
        getChildFragmentManager()
                .beginTransaction()
                .replace(fragmentContainer.getId(), InvisibleMemberInfoFragment_.builder().build(), null)
                .commit();
        headerView.setTitle(R.string.invisible_member_dialog_title);
        headerView.setOnClickButtons(new HeaderDialogView.OnClickButtons() {
            @Override
            public void onBackClick() {
                // Back presses go to the presenter instead of popping the stack here.
                presenter.onBackClick();
            }

            @Override
            public void onCloseClick() {
                dismiss();
            }
        });
    }

    private static void dismissSnackbar(Snackbar snackbar, View view) {
        snackbar.dismiss();
    }

    @Override
    public void onConfirmClosed() {
        // Removes the confirm fragment that showCost added and shows the info list again.
        getChildFragmentManager().popBackStack();
        headerView.setVisibleBackButton(false);
    }

    @Override
    public void onPricesChanged() {

    }

    @Override
    public void onPause() {
        // The presenter is told before the base pause runs, and onResume likewise tells it first.
        presenter.onViewPaused();
        super.onPause();
    }

    @Override
    public void onResume() {
        presenter.onViewResumed();
        // The width is 85% of the screen, so 1080 px gives 918 px, and the height wraps the
        // content. This is applied only when getDialog() and its window are non-null.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout((int) (ViewHelper.getScreenWidth(getContext()) * 0.85f), WindowManager.LayoutParams.WRAP_CONTENT);
        }
        super.onResume();
    }

}
