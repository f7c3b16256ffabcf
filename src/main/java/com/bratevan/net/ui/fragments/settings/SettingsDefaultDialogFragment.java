/*
 * Shows one settings category in a dialog and saves a setting when its row is tapped. ready sets
 * up the header, with no back button and a close button that dismisses, plus the list's layout
 * manager. The presenter then drives showSettingsLoading, hideSettingsLoading and showSettings.
 * showSettings finds the category's block through the presenter, fills the adapter and hooks row
 * taps to saveSetting. settingCategoryModel, the views and the adapter must be set before any of
 * these run.
 */
package com.bratevan.net.ui.fragments.settings;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.adapters.SettingsDefaultAdapter;
import com.bratevan.net.di.appscope.component.AppComponent;
import com.bratevan.net.mvp.presenters.SettingsPresenter;
import com.bratevan.net.mvp.views.SettingsView;

import belrevia.core.utils.presentation.adapters.ViewHolderWrapperBase;
import belrevia.core.utils.presentation.common.HeaderDialogView;
import belrevia.core.utils.presentation.common.MvpAppCompatDialogFragment;
import belrevia.core.utils.rest.models.setting.BlockSetting;
import belrevia.core.utils.rest.models.setting.Setting;
import belrevia.core.utils.rest.models.setting.SettingCategoryModel;

import java.util.List;

import org.androidannotations.annotations.EFragment;

/**
 * The settings of one category in a dialog, as SettingsDefaultActivity shows them: a tap on an item
 * saves it through the presenter. The view fields, the adapter and the category are set by the
 * subclass.
 */
@EFragment
public class SettingsDefaultDialogFragment extends MvpAppCompatDialogFragment implements SettingsView {
    SettingCategoryModel settingCategoryModel;
    HeaderDialogView headerDialogView;
    TextView titleTextView;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    SettingsDefaultAdapter settingsDefaultAdapter;

    @InjectPresenter
    SettingsPresenter presenter;

    @ProvidePresenter
    SettingsPresenter createPresenter() {
        // Builds the presenter from app-wide objects: the application's news source and the app
        // component's schedulers. The cast expects the scoped component to be an AppComponent.
        AppComponent appComponent = (AppComponent) BrateVanApplication.getInstance().getAppScopedComponent().getComponent();
        return new SettingsPresenter(BrateVanApplication.getInstance().getGlobalNewsDataSource(), appComponent.getSchedulersProvider());
    }

    void ready() {
        headerDialogView.setVisibleBackButton(false);
        // The header shows the category id as its title.
        headerDialogView.setTitle(settingCategoryModel.getCategoryId());
        headerDialogView.setOnClickButtons(new HeaderDialogView.OnClickButtons() {
            // Back does nothing; its button is hidden above.
            @Override
            public void onBackClick() {
            }

            @Override
            public void onCloseClick() {
                dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
    }

    @Override
    public void showSettingsLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSettingsLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showSettings(List<Setting> settings) {
        // The list passed in isn't read; the block comes from the presenter by the category id,
        // which must match a setting there.
        Setting setting = presenter.findSettingById(settingCategoryModel.getCategoryId());
        titleTextView.setText(setting.getBlockTitle());
        settingsDefaultAdapter.setItems(setting.getBlockSettings());
        // The adapter is attached only once data is in, after ready has set the layout manager.
        recyclerView.setAdapter(settingsDefaultAdapter);
        settingsDefaultAdapter.setClickListener(new ViewHolderWrapperBase.ClickListener() {
            @Override
            public boolean onItemLongClick(int position, View v) {
                // Long taps are not consumed.
                return false;
            }

            @Override
            public void onItemClick(int position, View v) {
                // Each row is cast to BlockSetting; its name and the value it computes from the
                // resources go to the presenter.
                BlockSetting blockSetting = (BlockSetting) settingsDefaultAdapter.getItem(position);
                presenter.saveSetting(blockSetting.getName(), blockSetting.getValue(getResources()));
            }
        });
    }
}
