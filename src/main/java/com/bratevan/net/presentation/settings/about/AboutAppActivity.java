/*
 * Shows the app-info settings screen: it fills its rows with the version, units, start screen,
 * language, theme and developer-option state that the presenter delivers. Every row click handler
 * forwards to a presenter method, which calls back into one of the open view methods here. The
 * presenter is built in providePresenter only after injection has filled the interactor, scheduler
 * and context fields. The three link URLs are kept from the last showSettings call and read when a
 * link row is opened. The theme row goes through a dialog fragment whose result is passed back to
 * the presenter.
 */
package com.bratevan.net.presentation.settings.about;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import arab.dating.app.ahlam.net.R;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.bratevan.net.ContextHolder;
import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.business.settings.about.AboutAppInteractor;
import com.bratevan.net.data.settings.about.AboutAppDataStore;
import com.bratevan.net.models.entities.settings.about.AboutAppSettings;
import com.bratevan.net.presentation.common.MenuListDialogFragment;
import com.bratevan.net.presentation.settings.changeapplocale.ChangeAppLocaleActivity;
import com.bratevan.net.ui.activities.settings.SettingsCheckboxActivity_;
import com.bratevan.net.ui.activities.settings.SettingsDeveloperActivity_;
import com.bratevan.net.ui.views.settings.ButtonSettingsView;
import com.bratevan.net.ui.views.settings.TextSettingsView;

import belrevia.core.utils.SchedulersProvider;
import belrevia.core.utils.presentation.OpenLinkKt;
import belrevia.core.utils.presentation.common.moxybase.MvpActivityBase;
import belrevia.core.utils.rest.models.setting.SettingCategoryModel;

import javax.inject.Inject;

import org.androidannotations.annotations.EActivity;

@SuppressLint("Registered")
@EActivity
public class AboutAppActivity extends MvpActivityBase implements AboutAppView {

    /**
     * Created by the MVP library through providePresenter below, not through a no-argument
     * constructor.
     */
    @InjectPresenter
    AboutAppPresenter presenter;

    /**
     * Filled by inject in providePresenter and null until then; here it is only passed on to the
     * presenter.
     */
    @Inject
    AboutAppInteractor interactor;

    @Inject
    SchedulersProvider schedulersProvider;

    @Inject
    ContextHolder contextHolder;

    /**
     * The toolbar and row views are assigned from the layout by the subclass once content is set,
     * and they stay null before that.
     */
    Toolbar toolbar;

    TextView versionText;

    TextSettingsView metricSettings;

    ButtonSettingsView reviewsSettings;

    ButtonSettingsView agreementSettings;

    ButtonSettingsView privacySettings;

    TextSettingsView startScreenSettings;

    TextSettingsView interfaceLanguageSettings;

    TextSettingsView appThemeSettings;

    ButtonSettingsView developerSettings;

    View dividerDeveloper;

    /**
     * Link targets copied from the latest settings; they hold null until showSettings has run at
     * least once.
     */
    private String reviewsUrl;
    private String agreementUrl;
    private String privacyUrl;

    /**
     * Runs after the views are bound, because setupToolbar needs the toolbar field.
     */
    void initUi() {
        setupToolbar();
    }

    void onReviewsClick() {
        presenter.openReviews();
    }

    void onAgreementClick() {
        presenter.openAgreement();
    }

    void onPrivacyClick() {
        presenter.openPrivacy();
    }

    void onStartScreenClick() {
        presenter.openStartScreenSettings();
    }

    void onLanguageClick() {
        presenter.openLanguageSettings();
    }

    void onUnitsClick() {
        presenter.openUnitsSettings();
    }

    void onThemeClick() {
        presenter.showThemeMenu();
    }

    void onDeveloperClick() {
        presenter.openDeveloperSettings();
    }

    @Override
    public void openStartScreenSettings() {
        // The same checkbox screen also serves units below; the two uses differ only in the title
        // resource in the category model.
        SettingCategoryModel model = new SettingCategoryModel(R.string.setting_button_app_default_screen, null);
        SettingsCheckboxActivity_.builderFromContext(this)
                .withCategoryModel(model)
                .start();
    }

    @Override
    public void openReviews() {
        // Opens whatever URL the most recent showSettings stored.
        OpenLinkKt.openLink(this, reviewsUrl);
    }

    @Override
    public void openAgreement() {
        OpenLinkKt.openLink(this,agreementUrl);
    }

    @Override
    public void openPrivacy() {
        OpenLinkKt.openLink(this,privacyUrl);
    }

    @Override
    public void openUnitsSettings() {
        SettingCategoryModel model = new SettingCategoryModel(R.string.setting_button_units, null);
        SettingsCheckboxActivity_.builderFromContext(this)
                .withCategoryModel(model)
                .start();
    }

    @Override
    public void openLanguageSettings() {
        startActivity(new Intent(this, ChangeAppLocaleActivity.class));
    }

    @Override
    public void openDeveloperSettings() {
        SettingsDeveloperActivity_.intentBuilder(this)
                .withTitle(getString(R.string.setting_category_developer))
                .start();
    }

    @Override
    public void showSettings(AboutAppSettings settings) {

        versionText.setText(settings.getVersion());

        metricSettings.setValue(settings.getMetric());

        startScreenSettings.setValue(settings.getStartScreen());

        interfaceLanguageSettings.setValue(settings.getLanguage());

        // Light and Dark get their own labels and anything else, null included, falls to the auto
        // label. For example, a theme of neither type shows as auto.
        AboutAppDataStore.AppTheme appTheme = settings.getAppTheme();
        String theme;
        if (appTheme instanceof AboutAppDataStore.AppTheme.Light) {
            theme = getResources().getString(R.string.settings_titles_app_theme_light);
        } else if (appTheme instanceof AboutAppDataStore.AppTheme.Dark) {
            theme = getResources().getString(R.string.settings_titles_app_theme_dark);
        } else {
            theme = getResources().getString(R.string.settings_titles_app_theme_auto);
        }
        appThemeSettings.setValue(theme);

        // The developer row and its divider share one flag, so they are hidden or shown together;
        // GONE also removes their layout space.
        developerSettings.setVisibility(settings.isDeveloperVisible() ? View.VISIBLE : View.GONE);
        dividerDeveloper.setVisibility(settings.isDeveloperVisible() ? View.VISIBLE : View.GONE);

        // Stored for the link rows, replacing any earlier values on each reload.
        reviewsUrl = settings.getReviewsUrl();
        agreementUrl = settings.getAgreementUrl();
        privacyUrl = settings.getPrivacyUrl();
    }

    @Override
    public void showAppTheme(String theme){
        appThemeSettings.setValue(theme);
    }

    @Override
    public void showAppThemeMenu(MenuListDialogFragment.MenuData data){
        // The listener is tied to this activity's lifecycle, so a result is delivered only while
        // the activity is at least started.
        DialogFragment fragment = MenuListDialogFragment.Companion.newInstance(data);
        // The chosen menu item comes back as a fragment result under the menu's request key
        getSupportFragmentManager().setFragmentResultListener(data.getRequestKey(), this, (requestKey, bundle) -> {
            MenuListDialogFragment.MenuData.Item item = (MenuListDialogFragment.MenuData.Item) bundle.
                    getSerializable("MenuListDialogFragment_result");
            // The presenter builds each item with the theme object itself as its id, so the cast
            // holds for menus built by showThemeMenu.
            presenter.changeAppTheme((AboutAppDataStore.AppTheme)item.getId());
        });
        fragment.show(getSupportFragmentManager(),"AppThemeMenuListDialogFragment");
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void hideDeveloperSettings() {
    }

    @Override
    public void hideLoading() {
    }

    @ProvidePresenter
    AboutAppPresenter providePresenter() {
        // Injection must run before construction; otherwise contextHolder, interactor and
        // schedulersProvider would still be null when handed to the presenter.
        BrateVanApplication.getComponentsManager().getAboutAppComponent().inject(this);
        return new AboutAppPresenter(contextHolder, interactor, schedulersProvider);
    }

    @Override
    protected void onDestroy() {
        // The shared components manager is cleared before the base class runs its own destroy
        // steps.
        BrateVanApplication.getComponentsManager().clear();
        super.onDestroy();
    }

    void setupToolbar() {
        // Needs the toolbar already bound from the layout. If there is no action bar, the null
        // check skips the back indicator and only the title is set.
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_white);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setTitle(R.string.setting_category_app_info);
    }
}
