/*
 * Shows one category's email settings block as a list and runs the change-email and verify-email
 * actions from its rows. Two presenters come from the factory methods here: SettingsPresenter
 * loads and looks up settings, and SettingsChangeEmailPresenter sends the email requests.
 * showSettings rebuilds the rows from the setting found for the category id. The show and hide
 * setting-progress callbacks flip a row's processing flag and redraw only that row. category,
 * shouldRefresh, adapter and the view fields must be set before initViews, which sets up the
 * toolbar, may start a settings load, and attaches the row click handling.
 */
package com.bratevan.net.ui.activities.settings;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import arab.dating.app.ahlam.net.R;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.adapters.SettingsDefaultAdapter;
import com.bratevan.net.di.appscope.component.AppComponent;
import com.bratevan.net.mvp.presenters.SettingsChangeEmailPresenter;
import com.bratevan.net.mvp.presenters.SettingsPresenter;
import com.bratevan.net.mvp.views.SettingsChangeEmailView;
import com.bratevan.net.mvp.views.SettingsView;
import com.bratevan.net.ui.fragments.settings.ChangeEmailDialogFragment_;

import belrevia.core.utils.SchedulersProvider;
import belrevia.core.utils.helpers.DialogHelper;
import belrevia.core.utils.presentation.adapters.ViewHolderWrapperBase;
import belrevia.core.utils.presentation.common.MvpAppCompatActivity;
import belrevia.core.utils.presentation.common.recyclerview.StartEndFullDividerItemDecoration;
import belrevia.core.utils.rest.models.setting.BlockSetting;
import belrevia.core.utils.rest.models.setting.Setting;
import belrevia.core.utils.rest.models.setting.SettingCategoryModel;
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.androidannotations.annotations.EActivity;

@EActivity
@SuppressLint("Registered")
public class SettingsChangeEmailActivity extends MvpAppCompatActivity implements SettingsChangeEmailView, SettingsView {
    @InjectPresenter
    SettingsPresenter settingsPresenter;

    @InjectPresenter
    SettingsChangeEmailPresenter changeEmailPresenter;

    /**
     * Must be non-null before setupRecycler, which attaches it and sets its click listener.
     */
    SettingsDefaultAdapter adapter;

    Toolbar toolbar;

    TextView titleView;

    RecyclerView recyclerView;

    /**
     * Its id selects the setting in showSettings and is also passed to setTitle.
     */
    SettingCategoryModel category;

    boolean shouldRefresh;

    ProgressBar progressBar;

    /**
     * Setting found for the category in the last showSettings call; populateItems reads its block
     * settings.
     */
    Setting setting;
    /**
     * The adapter receives this same list instance every time; populateItems clears and refills it
     * in place.
     */
    private List items = new ArrayList<>();

    @Override
    public void showErrorMessage(String error) {
        DialogHelper.createAlertDialog(this, "", error, null).show();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Ignores the list argument and rebuilds the rows from the setting found by category id, so
     * the title and rows come from that one block. The progress bar is hidden first.
     */
    @Override
    public void showSettings(List items) {
        progressBar.setVisibility(View.GONE);
        setting = settingsPresenter.findSettingById(category.getCategoryId());
        titleView.setText(setting.getBlockTitle());
        populateItems();
        adapter.setItems(this.items);
    }

    public void onCategoryLoaded(SettingCategoryModel settingCategoryModel) {

    }

    public void onListLoaded(List items) {

    }

    /**
     * Clears the flag set by showSettingProgress and redraws only that row, located by its
     * position in the adapter.
     */
    @Override
    public void hideSettingProgress(BlockSetting setting) {
        setting.setProcessing(false);
        adapter.notifyItemChanged(adapter.getItemPosition(setting));
    }

    public void onSettingCleared() {

    }

    /**
     * Shows the message as a short toast.
     */
    @Override
    public void onVerificationEmailSent(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void onViewToggled(View view, boolean toggleState) {

    }

    public void onInfoShown(String message) {

    }

    /**
     * The processing flag makes later taps on this row do nothing until hideSettingProgress clears
     * it.
     */
    @Override
    public void showSettingProgress(BlockSetting blockSetting) {
        blockSetting.setProcessing(true);
        adapter.notifyItemChanged(adapter.getItemPosition(blockSetting));
    }

    public void onNavigateBack() {

    }

    public void onDone() {

    }

    public void onResultHandled() {

    }

    public void onMessageChanged(String message) {

    }

    // Drops entries that have neither a value nor a title
    void populateItems() {
        items.clear();
        items.addAll(setting.getBlockSettings());
        ListIterator iterator = items.listIterator();
        while (iterator.hasNext()) {
            BlockSetting blockSetting = (BlockSetting) iterator.next();
            // Example: a row with a null value but a non-zero title resource stays, and a row
            // missing both is dropped. Removing through the iterator lets the loop delete while it
            // walks the list.
            if (blockSetting.getValue() == null && blockSetting.getTitleResId() == 0) {
                iterator.remove();
            }
        }
    }

    /**
     * Pulls the news data source from the application instance for the email presenter.
     */
    @ProvidePresenter
    SettingsChangeEmailPresenter createChangeEmailPresenter() {
        GlobalNewsDataSource globalNewsDataSource = BrateVanApplication.getInstance().getGlobalNewsDataSource();
        return new SettingsChangeEmailPresenter(globalNewsDataSource);
    }

    @ProvidePresenter
    SettingsPresenter createSettingsPresenter() {
        GlobalNewsDataSource globalNewsDataSource = BrateVanApplication.getInstance().getGlobalNewsDataSource();
        // The schedulers come from the application's scoped component, cast to AppComponent.
        SchedulersProvider schedulersProvider = ((AppComponent) BrateVanApplication.getInstance().getAppScopedComponent().getComponent()).getSchedulersProvider();
        return new SettingsPresenter(globalNewsDataSource, schedulersProvider);
    }

    /**
     * Toolbar setup, which may start a settings load, runs before the recycler is attached.
     */
    void initViews() {
        setupToolbar();
        setupRecycler();
    }

    void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_white);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setTitle(category.getCategoryId());
        // Settings are requested again when shouldRefresh is set. showSettings then hides the
        // progress bar and fills the list.
        if (shouldRefresh) {
            settingsPresenter.loadMySettings();
        }
    }

    void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new StartEndFullDividerItemDecoration(this));
        recyclerView.setAdapter(adapter);
        // Rows act by their name. Any name other than the three below does nothing.
        adapter.setClickListener(new ViewHolderWrapperBase.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                BlockSetting item = (BlockSetting) adapter.getItem(position);
                switch (item.getName()) {
                    case "change_email_url":
                        // Skips showing the dialog while the activity is finishing.
                        if (!isFinishing()) {
                            ChangeEmailDialogFragment_.builder().build().show(getSupportFragmentManager(), "change_email");
                        }
                        break;

                    case "verify_email":
                        if (!item.isProcessing()) {
                            // The two verify rows differ only in the second argument, "current"
                            // here and "new" below.
                            changeEmailPresenter.changeEmail(item, "current");
                        }
                        break;

                    case "verify_new_email":
                        if (!item.isProcessing()) {
                            changeEmailPresenter.changeEmail(item, "new");
                        }
                        break;
                }
            }

            // Returning false leaves long presses unconsumed.
            @Override
            public boolean onItemLongClick(int position, View v) {
                return false;
            }
        });
    }
}
