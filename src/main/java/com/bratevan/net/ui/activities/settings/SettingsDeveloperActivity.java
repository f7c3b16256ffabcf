/*
 * Shows a developer settings list and acts on row taps through SettingsDeveloperPresenter. setUp
 * runs once views are bound and configures the toolbar title from the title extra, then wires the
 * list to the adapter. A tap goes to the presenter, which answers through the view methods:
 * showSettings fills the list, openSetting acts on a setting by its name, and the progress methods
 * flag a row as busy. That busy flag, kept on each BlockSetting, is what the click handler checks
 * to drop repeated taps.
 */
package com.bratevan.net.ui.activities.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import arab.dating.app.ahlam.net.R;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.google.android.material.snackbar.Snackbar;
import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.adapters.SettingsDefaultAdapter;
import com.bratevan.net.mvp.presenters.SettingsDeveloperPresenter;
import com.bratevan.net.mvp.views.SettingsDeveloperView;
import com.bratevan.net.presentation.settings.developer.restlogging.RequestLoggingActivity;
import com.bratevan.net.presentation.settings.developer.restlogging.longolling.LongpollLoggingActivity;
import com.bratevan.net.utils.prefs.PersistentDataPreferences_;

import belrevia.core.utils.presentation.adapters.ViewHolderWrapperBase;
import belrevia.core.utils.presentation.common.MvpAppCompatActivity;
import belrevia.core.utils.presentation.common.recyclerview.StartEndFullDividerItemDecoration;
import belrevia.core.utils.rest.models.setting.BlockSetting;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@SuppressLint("Registered")
@EActivity
public class SettingsDeveloperActivity
        extends MvpAppCompatActivity
        implements SettingsDeveloperView {
    private static final String TAG = "SettingsDeveloperActivity";

    @ViewById
    Toolbar toolbar;
    @ViewById
    RecyclerView recyclerView;
    @Bean
    SettingsDefaultAdapter adapter;
    @InjectPresenter
    SettingsDeveloperPresenter presenter;

    @Extra
    String title;

    /**
     * Read from the application when the activity object is constructed, before onCreate runs;
     * openSetting uses it to toggle the stored debug flag.
     */
    PersistentDataPreferences_ preferences = BrateVanApplication.getPersistentPreferences();

    @AfterViews
    void setUp() {
        setupToolbar();
        setupRecyclerView();
    }

    void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_white);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The title comes from the "title" extra; if that extra is absent, the field stays null.
        toolbar.setTitle(title);
    }

    void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new StartEndFullDividerItemDecoration(this));
        // The presenter receives both the item and its id, and uses the id later to address the
        // same row in the progress methods.
        adapter.setClickListener(new ViewHolderWrapperBase.ClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                BlockSetting blockSetting = adapter.getItem(position);
                // Ignore taps while the setting is still being processed
                if (!blockSetting.isProcessing()) {
                    presenter.handleSettingClick(blockSetting, adapter.getItemId(position));
                }
            }

            @Override
            public boolean onItemLongClick(int position, View view) {
                return false;
            }
        });
    }

    public void showLoading() {

    }

    public void hideLoading() { }

    public void hideEmptyState() { }

    public void showMessage(String message) { }

    @Override
    public void showSettings(List<BlockSetting> settingList) {
        Log.e(TAG, "onGetDeveloperItems " + settingList.size());
        // The list is cleared before items are added, so each call fully replaces the rows instead
        // of appending to them.
        adapter.clearItems();
        adapter.addItems(settingList);
    }

    @Override
    public void openSetting(BlockSetting blockSetting) {
        String settingName = blockSetting.getName();
        // A switch on a String throws NullPointerException on a null name, so every BlockSetting
        // sent here must have a name; unknown names do nothing.
        switch (settingName) {
            case "rest_request_history":
                Intent intent = new Intent(this, RequestLoggingActivity.class);
                startActivity(intent);
                break;
            case "rest_lp_request_history":
                Intent lpintent = new Intent(this, LongpollLoggingActivity.class);
                startActivity(lpintent);
                break;
            case "applovin_debug_mode":
                // Reads the stored flag and writes its negation, so a stored false becomes true on
                // the first tap and false again on the second.
                final boolean applovinDebugMode = preferences.applovinDebugMode().get();
                preferences.applovinDebugMode().put(!applovinDebugMode);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFacebookDataCleared() {
        Snackbar snackbar = Snackbar
                .make(findViewById(android.R.id.content), "Пермишены удалены, логаут из FB выполнен", 4000);
        snackbar.show();
    }

    @Override
    public void hideSettingProgress(long menuId) {
        // A negative position, as when the id is not among the current rows, skips the update.
        int position = adapter.findPositionById(menuId);
        if (position >= 0) {
            adapter.getItem(position).setProcessing(false);
            // Only the one row is redrawn; clearing its processing flag lets the click handler
            // accept taps on it again.
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void showSettingProgress(long menuId) {
        int position = adapter.findPositionById(menuId);
        Log.e(TAG, "onStartProcessingButton " + menuId + " " + position);
        if (position >= 0) {
            // While the flag is set, the click listener ignores taps on this row until
            // hideSettingProgress clears it.
            adapter.getItem(position).setProcessing(true);
            adapter.notifyItemChanged(position);
        }
    }
}
