/*
 * Shows the settings screen: a list of categories that each open their own screen, a logout
 * confirmation and a banner shown while permissions are missing. The presenter is built from the
 * application's news source and schedulers. Categories are requested only when the adapter is
 * empty. A tap goes to presenter.openCategory, and the presenter calls openCategory(model) back
 * here, which picks the target by the category's string resource id. Logout is two-step:
 * confirming asks the presenter for a settings update, and onRequestCompleted then logs out. The
 * permission banner is rechecked when views initialise and after the location permission flow
 * grants access.
 */
package com.bratevan.net.ui.fragments.main;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import arab.dating.app.ahlam.net.R;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.adapters.SettingsCategoryAdapter;
import com.bratevan.net.di.appscope.component.AppComponent;
import com.bratevan.net.mvp.presenters.SettingsPresenter;
import com.bratevan.net.mvp.views.SettingsView;
import com.bratevan.net.presentation.main.MainActivityFragmentBase;
import com.bratevan.net.presentation.main.Screens;
import com.bratevan.net.presentation.settings.about.AboutAppActivity_;
import com.bratevan.net.ui.activities.settings.SettingsChangeEmailActivity_;
import com.bratevan.net.ui.activities.settings.SettingsChangePasswordActivity_;
import com.bratevan.net.ui.activities.settings.SettingsDefaultActivity_;
import com.bratevan.net.ui.activities.settings.SettingsInnerNotificationsActivity_;
import com.bratevan.net.ui.activities.settings.SettingsPushNotificationsActivity_;
import com.bratevan.net.utils.helpers.PermissionHelper;

import belrevia.core.utils.SchedulersProvider;
import belrevia.core.utils.helpers.DialogHelper;
import belrevia.core.utils.permissions.PermissionsUtilsKt;
import belrevia.core.utils.presentation.adapters.ViewHolderWrapperBase;
import belrevia.core.utils.presentation.common.CustomToolbarView;
import belrevia.core.utils.presentation.common.recyclerview.StartEndFullDividerItemDecoration;
import belrevia.core.utils.rest.models.setting.SettingCategoryModel;
import belrevia.core.utils.services.NewGeoLocationService;
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource;
import belrevia.feature.app_events.api.news.ShowInAppReviewNews;

import java.util.List;

import kotlin.Unit;

import org.androidannotations.annotations.EFragment;

@EFragment
public class SettingsFragment extends MainActivityFragmentBase implements SettingsView {

    /**
     * setupRecyclerView checks this adapter's items and listener, so it can run again for a new
     * view without reloading the list or replacing the listener.
     */
    SettingsCategoryAdapter categoryAdapter;

    CustomToolbarView toolbar;
    RecyclerView recyclerView;
    LinearLayout permissionLayout;

    /**
     * Created in initViews; showProgress and hideProgress use it.
     */
    ProgressDialog progressDialog;

    @InjectPresenter
    SettingsPresenter presenter;

    // -[Lifecycle]-------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AppComponent) BrateVanApplication.getInstance().getAppScopedComponent().getComponent())
                .getSettingsComponent()
                .init();
    }

    // -[Injectors]-------------------------------------------------------------------------------

    @ProvidePresenter
    SettingsPresenter providePresenter() {
        // The dependencies come from the application object and app component, not from field
        // injection.
        GlobalNewsDataSource newsDataSource = BrateVanApplication.getInstance().getGlobalNewsDataSource();
        SchedulersProvider schedulersProvider = ((AppComponent) BrateVanApplication.getInstance().getAppScopedComponent().getComponent())
                .getSchedulersProvider();
        return new SettingsPresenter(newsDataSource, schedulersProvider);
    }

    // -[Initialize]------------------------------------------------------------------------------

    void initViews() {
        setupToolbarTitle(getString(R.string.settings_title));
        setupRecyclerView();
        updatePermissionVisibility();

        // The progress dialog is created after the list and banner have been set up.
        progressDialog = DialogHelper.createProgressDialog(getActivity(), R.string.processing);
    }

    // -[Layout]----------------------------------------------------------------------------------

    void setupRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Turns off nested scrolling for the list, so it does not take part in nested scrolling
        // with its parent.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new StartEndFullDividerItemDecoration(getActivity()));
        recyclerView.setAdapter(categoryAdapter);

        // Categories are requested only for an empty adapter; an adapter that still has items from
        // an earlier view skips the request.
        if (categoryAdapter.getItems().size() == 0) {
            presenter.loadSettingsCategories();
        }
        // The listener is attached only once, even when this method runs again for a new view.
        if (categoryAdapter.getClickListener() == null) {
            categoryAdapter.setClickListener(new ViewHolderWrapperBase.ClickListener() {
                @Override
                public boolean onItemLongClick(int position, View v) {
                    return false;
                }

                @Override
                public void onItemClick(int position, View v) {
                    // The tap is not handled here: the presenter receives the model and calls
                    // openCategory back on this view.
                    presenter.openCategory((SettingCategoryModel) categoryAdapter.getItem(position));
                }
            });
        }
    }

    // -[SettingsView]----------------------------------------------------------------------------

    @Override
    public void openCategory(SettingCategoryModel model) {
        // Category ids are string resource ids, so each case matches an R.string constant; an id
        // with no case does nothing.
        switch (model.getCategoryId()) {
            case R.string.setting_category_member_info:
                AppComponent appComponent = (AppComponent) BrateVanApplication.getInstance().getAppScopedComponent().getComponent();
                appComponent.getRouter().navigateTo(Screens.INSTANCE.memberInfoScreen());
                break;

            case R.string.setting_category_password_change:
                SettingsChangePasswordActivity_.builderFromFragment(SettingsFragment.this).withCategoryModel(model).start();
                break;

            case R.string.setting_category_email_change:
                SettingsChangeEmailActivity_.builderFromFragment(SettingsFragment.this).withCategoryModel(model)
                        .withSetting(presenter.findSettingById(model.getCategoryId())).start();
                break;

            case R.string.setting_category_notification:
                SettingsPushNotificationsActivity_.intentBuilder(SettingsFragment.this).setCategoryModel(model)
                        .setSetting(presenter.findSettingById(model.getCategoryId())).start();
                break;

            case R.string.setting_category_email_notification:
            // Email notifications and message filter share one generic settings screen.
            case R.string.setting_category_message_filter:
                SettingsDefaultActivity_.intentBuilder(SettingsFragment.this).withSettingCategoryModel(model)
                        .withSetting(presenter.findSettingById(model.getCategoryId())).start();
                break;

            case R.string.setting_category_inner_notification:
                SettingsInnerNotificationsActivity_.intentBuilder(SettingsFragment.this).withSettingCategoryModel(model)
                        .withSetting(presenter.findSettingById(model.getCategoryId())).start();
                break;

            case R.string.setting_category_app_info:
                AboutAppActivity_.intentBuilder(SettingsFragment.this).start();
                break;

            case R.string.setting_category_exit:
                final String message;
                // The confirmation text depends on whether the current user is male.
                message = getString(getUserCommand().isMale() ? R.string.settings_logout_confirm_m : R.string.settings_logout_confirm_f);

                DialogHelper.createAlertDialog(getContext(), message, R.string.common_cancel, R.string.yes, false, new DialogHelper.CallbackAlertDialog() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        // Confirming only requests the settings update. The actual logout happens
                        // in onRequestCompleted once the presenter reports back.
                        presenter.requestSettingsUpdate();
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog) {
                    }
                }).show();
                break;
            case R.string.setting_category_rate_app:
                // The review request is sent only while the host activity is not finishing.
                if (!getActivity().isFinishing()) {
                    GlobalNewsDataSource globalNewsDataSource = BrateVanApplication.getInstance().getGlobalNewsDataSource();
                    globalNewsDataSource.sendNews(new ShowInAppReviewNews(null));
                }
                break;
        }
    }

    @Override
    public void showProgress() {
        // Uses the dialog created in initViews.
        progressDialog.show();
    }

    @Override
    public void showCategories(List<SettingCategoryModel> categories) {
        categoryAdapter.setItems(categories);
    }

    public void onItemsUpdated(List<SettingCategoryModel> categories) {
        //no-op
    }

    public void onEmptyState() {
        //no-op
    }

    @Override
    public void hideProgress() {
        progressDialog.dismiss();
    }

    public void onViewToggled(View view, boolean selected) {
    }

    public void onMessage(String message) {
        //no-op
    }

    public void onRefreshDone() {
        //no-op
    }

    public void onDataLoaded() {
        //no-op
    }

    @Override
    public void showErrorMessage(String message) {
        //no-op
    }

    @Override
    public CustomToolbarView getToolbarView() {
        return toolbar;
    }

    @Override
    public void onRequestCompleted() {
        // Reached after the presenter finishes the update requested from the logout confirmation.
        BrateVanApplication.logout(true);
    }

    /**
     * The first callback handles a direct grant result; the second runs on an activity result and
     * checks the permission again itself, because it does not read the result.
     */
    void requestLocationPermission() {
        PermissionsUtilsKt.requestLocationPermission(
                requireActivity(),
                this::onLocationPermissionResult,
                this::onPermissionActivityResult);
    }

    /**
     * Returns Unit for the Kotlin callback type; null is handed back as its value. On a grant, the
     * banner is refreshed and the location service starts with the application context.
     */
    private Unit onLocationPermissionResult(Boolean isPermissionGranted) {
        if (isPermissionGranted) {
            updatePermissionVisibility();
            NewGeoLocationService.Companion.start(requireActivity().getApplicationContext());
        }
        return null;
    }

    private Unit onPermissionActivityResult(ActivityResult activityResult) {
        if (PermissionsUtilsKt.isLocationPermissionGranted(requireActivity())) {
            updatePermissionVisibility();
            NewGeoLocationService.Companion.start(requireActivity().getApplicationContext());
        }
        return null;
    }

    void refreshPermissions() {
        updatePermissionVisibility();
    }

    private void updatePermissionVisibility() {
        // The banner is hidden only when every permission checked by PermissionHelper is granted;
        // any missing one shows it.
        boolean isAllPermissionsGranted = PermissionHelper.isPermissionsGranted(getContext());
        permissionLayout.setVisibility(isAllPermissionsGranted
                        ? View.GONE
                        : View.VISIBLE
        );
    }

}
