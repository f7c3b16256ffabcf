/*
 * Settings list for one category in which each tap saves the chosen item right away and the screen
 * stays open. After the views are bound, setupRecyclerView sets up the toolbar and list.
 * showSettings then looks up the category's Setting through the presenter, shows its block title
 * and fills the adapter with its BlockSetting items. The presenter is built by createPresenter
 * from application-wide dependencies.
 */
package com.bratevan.net.ui.activities.settings;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import arab.dating.app.ahlam.net.R;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.adapters.SettingsDefaultAdapter;
import com.bratevan.net.di.appscope.component.AppComponent;
import com.bratevan.net.mvp.presenters.SettingsPresenter;
import com.bratevan.net.mvp.views.SettingsView;

import belrevia.core.utils.presentation.adapters.ViewHolderWrapperBase;
import belrevia.core.utils.presentation.common.MvpAppCompatActivity;
import belrevia.core.utils.presentation.common.recyclerview.StartEndFullDividerItemDecoration;
import belrevia.core.utils.rest.models.setting.BlockSetting;
import belrevia.core.utils.rest.models.setting.Setting;
import belrevia.core.utils.rest.models.setting.SettingCategoryModel;

import java.util.List;

import org.androidannotations.annotations.EActivity;

@SuppressLint("Registered")
@EActivity
public class SettingsDefaultActivity
    extends MvpAppCompatActivity
    implements SettingsView
{

    SettingCategoryModel categoryModel;
    Toolbar toolbar;
    TextView titleView;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    @InjectPresenter
    SettingsPresenter presenter;
    SettingsDefaultAdapter adapter;
    /**
     * Set in showSettings from the presenter's lookup by the category id.
     */
    Setting setting;

    @Override
    public void showSettingsLoading() {

    }

    public void showCategory(SettingCategoryModel model) {

    }

    public void showBlocks(List blocks) {

    }

    /**
     * Needs the views bound and categoryModel set, because setupToolbar reads both.
     */
    void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        setupToolbar();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new StartEndFullDividerItemDecoration(this));
    }

    public void onDataError() {

    }

    public void showDialog(String message) {

    }

    public void setViewVisibility(View view, boolean visible) {

    }

    public void onRefresh() {

    }

    public void onEmpty() {

    }

    @Override
    public void showSettings(List settings) {
        progressBar.setVisibility(View.GONE);
        // The lookup key is the category id, so categoryModel must be set before settings arrive.
        setting = presenter.findSettingById(categoryModel.getCategoryId());
        // The header shows the block title, while the toolbar shows the category id set in
        // setupToolbar.
        titleView.setText(setting.getBlockTitle());
        adapter.setItems(setting.getBlockSettings());
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(new ViewHolderWrapperBase.ClickListener() {

            @Override
            public boolean onItemLongClick(int position, View v) {

                return false;
            }

            @Override
            public void onItemClick(int position, View v) {

                BlockSetting blockSetting = (BlockSetting) adapter.getItem(position);
                // Saves with the item's name as key and its value resolved from resources. Unlike
                // the checkbox screen, no row is marked and the activity stays open.
                presenter.saveSetting(blockSetting.getName(), blockSetting.getValue(getResources()));
            }
        });
    }

    public void onReset() {
    }

    @Override
    public void hideSettingsLoading() {

    }

    @Override
    public void showErrorMessage(String message) {

    }

    void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_white);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(categoryModel.getCategoryId());
    }

    @ProvidePresenter
    SettingsPresenter createPresenter() {
        AppComponent appComponent = (AppComponent) BrateVanApplication.getInstance().getAppScopedComponent().getComponent();
        return new SettingsPresenter(BrateVanApplication.getInstance().getGlobalNewsDataSource(), appComponent.getSchedulersProvider());
    }

    void goBack() {
        // Leaves the screen through the normal back handling.
        onBackPressed();
    }

}
