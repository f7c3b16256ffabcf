/*
 * Single-choice list for one settings category. After the views are bound, setupRecyclerView sets
 * up the toolbar and list. showSettings, a SettingsView callback, then looks up the category's
 * Setting through the presenter and fills the list with its BlockSetting items. A tap marks the
 * row and hands the block id and item name to saveSetting, which saves and closes the screen
 * except for the language block.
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
import com.bratevan.net.adapters.SettingsCheckboxListAdapter;
import com.bratevan.net.di.appscope.component.AppComponent;
import com.bratevan.net.mvp.presenters.SettingsPresenter;
import com.bratevan.net.mvp.views.SettingsView;

import belrevia.core.utils.SchedulersProvider;
import belrevia.core.utils.presentation.adapters.ViewHolderWrapperBase;
import belrevia.core.utils.presentation.common.MvpAppCompatActivity;
import belrevia.core.utils.presentation.common.recyclerview.StartEndFullDividerItemDecoration;
import belrevia.core.utils.rest.models.setting.BlockSetting;
import belrevia.core.utils.rest.models.setting.Setting;
import belrevia.core.utils.rest.models.setting.SettingCategoryModel;
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource;

import java.util.List;

import org.androidannotations.annotations.EActivity;

@SuppressLint("Registered")
@EActivity
public class SettingsCheckboxActivity
    extends MvpAppCompatActivity
    implements SettingsView
{

    SettingCategoryModel categoryModel;
    /**
     * Replaced in showSettings by the presenter's lookup, whatever the setting extra held.
     */
    Setting setting;
    Toolbar toolbar;
    TextView titleView;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    @InjectPresenter
    SettingsPresenter presenter;
    SettingsCheckboxListAdapter adapter;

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
        // Looks the setting up by the category id, so the list always reflects categoryModel
        // rather than the setting extra.
        setting = presenter.findSettingById(categoryModel.getCategoryId());
        adapter.setItems(setting.getBlockSettings());
        adapter.setClickListener(new ViewHolderWrapperBase.ClickListener() {

            @Override
            public boolean onItemLongClick(int position, View v) {

                return false;
            }

            @Override
            public void onItemClick(int position, View v) {

                BlockSetting blockSetting = (BlockSetting) adapter.getItem(position);
                // Marks the tapped row before saving, so the selection is shown even for the
                // language block, which is not saved.
                adapter.selectItem(position);
                // Passes the parent block's id together with the chosen item's name.
                saveSetting(setting.getBlockId(), blockSetting.getName());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    void saveSetting(String blockId, String name) {
        // For the language block nothing is saved and the screen stays open; any other block is
        // saved and the activity finishes. blockId must be non-null or this call throws.
        if (!blockId.equals("language")) {
            presenter.saveSetting(blockId, name);
            finish();
        }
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
        GlobalNewsDataSource dataSource = BrateVanApplication.getInstance().getGlobalNewsDataSource();
        AppComponent appComponent = (AppComponent) BrateVanApplication.getInstance().getAppScopedComponent().getComponent();
        SchedulersProvider schedulers = appComponent.getSchedulersProvider();
        return new SettingsPresenter(dataSource, schedulers);
    }

    void goBack() {
        // Reached from the toolbar's up button through the subclass's onOptionsItemSelected.
        onBackPressed();
    }

}
