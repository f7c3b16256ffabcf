/*
 * Shows the settings inside one notification category, with SettingsPresenter loading the settings
 * and saving changes. The category comes from the "settingCategoryModel" extra; it sets the
 * toolbar title and selects which settings block to display. Once views are bound,
 * setupRecyclerView sets up the toolbar and list layout. The adapter is attached only when the
 * presenter calls showSettings, which also installs the tap handler that saves a tapped setting
 * through the presenter.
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
import com.bratevan.net.mvp.presenters.SettingsNotificationPresenter;
import com.bratevan.net.mvp.presenters.SettingsPresenter;
import com.bratevan.net.mvp.views.SettingsNotificationView;
import com.bratevan.net.mvp.views.SettingsView;

import belrevia.core.utils.presentation.adapters.ViewHolderWrapperBase;
import belrevia.core.utils.presentation.common.MvpAppCompatActivity;
import belrevia.core.utils.presentation.common.recyclerview.StartEndFullDividerItemDecoration;
import belrevia.core.utils.rest.models.setting.BlockSetting;
import belrevia.core.utils.rest.models.setting.Setting;
import belrevia.core.utils.rest.models.setting.SettingCategoryModel;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@SuppressLint("Registered")
@EActivity
public class SettingsInnerNotificationsActivity
        extends MvpAppCompatActivity
        implements SettingsView, SettingsNotificationView {

    @Extra("settingCategoryModel")
    SettingCategoryModel categoryModel;

    @Extra
    Setting setting;

    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView titleTextView;
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    ProgressBar progressBar;

    @Bean
    SettingsDefaultAdapter adapter;

    @InjectPresenter
    SettingsPresenter presenter;

    @InjectPresenter
    SettingsNotificationPresenter notificationPresenter;

    @ProvidePresenter
    SettingsPresenter createPresenter() {
        AppComponent appComponent = (AppComponent) BrateVanApplication.getInstance().getAppScopedComponent().getComponent();
        return new SettingsPresenter(BrateVanApplication.getInstance().getGlobalNewsDataSource(), appComponent.getSchedulersProvider());
    }

    @AfterViews
    void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The toolbar is set up from this method, which runs after view binding; until
        // showSettings runs, the list has no adapter and shows nothing.
        setupToolbar();
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new StartEndFullDividerItemDecoration(this));
    }

    @Override
    public void showSettingsLoading() {

    }

    public void showRetry() {

    }

    public void hideRetry() {

    }

    @Override
    public void showErrorMessage(String message) {

    }

    public void hideEmptyState() {

    }

    public void setViewEnabled(View view, boolean enable) {

    }

    public void setLoading(boolean loading) {

    }

    public void onSettingChanged(BlockSetting pref) {

    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSettings(List<Setting> settings) {
        // The progress bar is hidden first, so it disappears even if the lookup below throws.
        progressBar.setVisibility(View.GONE);
        // Finds the block for this category id, e.g. the id of the opened category, and takes its
        // title and rows from it; the lookup result is used without a null check.
        setting = presenter.findSettingById(categoryModel.getCategoryId());
        titleTextView.setText(setting.getBlockTitle());
        // Clearing before adding makes each call replace the rows rather than append to them.
        adapter.clearItems();
        adapter.addItems(setting.getBlockSettings());
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(new ViewHolderWrapperBase.ClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                BlockSetting blockSetting = adapter.getItem(position);
                // Each tap sends the setting's name, together with a value resolved against this
                // activity's resources, to the presenter to be saved.
                presenter.saveSetting(blockSetting.getName(), blockSetting.getValue(getResources()));
            }

            @Override
            public boolean onItemLongClick(int position, View view) {
                return false;
            }
        });
    }

    public void showCategory(SettingCategoryModel categoryModel) {

    }

    public void showSettingsList(List<Setting> blockSettings) {

    }

    public void onSettingClicked(BlockSetting block) {

    }

    public void setSwitchState(boolean isChecked) {

    }

    public void setChecked(boolean isChecked) {

    }

    void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_white);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Uses the category id as the title, so categoryModel must already be loaded from the
        // extras.
        setTitle(categoryModel.getCategoryId());
    }

    public void onNotificationsSaved() {

    }

    public void showNotificationsDisabled() {

    }

    @Override
    public void hideSettingsLoading() {

    }

    @OptionsItem(android.R.id.home)
    void onBackPressedNav() {
        onBackPressed();
    }
}
