/*
 * Runs the main settings screen. It loads the user's settings from the server, appends three local
 * settings built from appPreferences (default screen, units, language), keeps the merged list for
 * lookups by block id, and saves single values. Settings reload at construction, on
 * UpdatedMyProfileDataNews from GlobalNewsDataSource, and on UpdateSettingsEvent from EventBus;
 * both subscriptions are released in onDestroy. The category list is built locally from a fixed
 * set of string ids.
 */
package com.bratevan.net.mvp.presenters;

import android.util.Log;

import arab.dating.app.ahlam.net.R;

import com.arellomobile.mvp.InjectViewState;
import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.mvp.events.UpdateSettingsEvent;
import com.bratevan.net.mvp.views.SettingsView;

import belrevia.core.utils.ConstantManager;
import belrevia.core.utils.SchedulersProvider;
import belrevia.core.utils.helpers.RxUtils;
import belrevia.core.utils.rest.MessageServerModel;
import belrevia.core.utils.rest.models.setting.BlockSetting;
import belrevia.core.utils.rest.models.setting.Setting;
import belrevia.core.utils.rest.models.setting.SettingCategoryModel;
import belrevia.core.utils.rest.models.setting.SettingsModel;
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource;
import belrevia.feature.app_events.api.news.UpdatedMyProfileDataNews;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

/**
 * Класс для работы с экранами настроек. Получает уведомления об изменении настроек через EventBus.
 */
@InjectViewState
public class SettingsPresenter extends ParentMvpPresenter<SettingsView> {
    private static final String logTag = "SettingsPresenter";
    /**
     * Holds the news subscription so that onDestroy can dispose it.
     */
    private Disposable settingsSubscription;
    /**
     * Null until the first load. After that it holds the server list with the three local settings
     * appended, and findSettingById searches it.
     */
    private List<Setting> settings;

    public SettingsPresenter(GlobalNewsDataSource newsDataSource, SchedulersProvider schedulersProvider) {
        super();
        // News is observed on the background scheduler and delivered on the ui scheduler, so
        // onGlobalNews can call the view.
        settingsSubscription = newsDataSource.observeNews()
                .subscribeOn(schedulersProvider.background())
                .observeOn(schedulersProvider.ui())
                .subscribe(news -> onGlobalNews(news));
        EventBus.getDefault().register(this);
        loadMySettings();
    }


    /**
     * Adds one checkbox per language, in the map's iteration order, and checks only the entry
     * whose code matches the current language. For example, with entries en then ar and current
     * code "ar", en gets index 0 unchecked and ar gets index 1 checked.
     */
    private Setting createLanguageSetting() {
        String actualCode = appPreferences.getLanguageCode();
        Map<String, Integer> languages = appPreferences.getLanguages();

        List<BlockSetting> blockSettings = new ArrayList<>();
        int index = 0;
        for (Map.Entry<String, Integer> entry : languages.entrySet()) {
            String code = entry.getKey();
            int title = entry.getValue();
            blockSettings.add(new BlockSetting(title, code, "checkbox", code.equals(actualCode), index));
            index++;
        }

        // The block id comes from SETTING_BLOCK_IDS, keyed by the button's string resource.
        // findSettingById uses the same map, so a lookup with that resource id finds this setting.
        return new Setting((String) ConstantManager.SETTING_BLOCK_IDS.get(R.string.setting_button_select_language), null,
                blockSettings);
    }

    /**
     * If the stored units code is neither "metric" nor "british", both checkboxes are unchecked.
     */
    private Setting createUnitsSetting() {
        String code = appPreferences.getUnits();

        ArrayList blockSettings = new ArrayList<BlockSetting>() {
            {
                add(new BlockSetting(R.string.setting_units_screen_list_variant_metric, "metric", "checkbox",
                        code.equals("metric"), 0));
                add(new BlockSetting(R.string.setting_units_screen_list_variant_british, "british", "checkbox",
                        code.equals("british"), 1));
            }
        };

        return new Setting((String) ConstantManager.SETTING_BLOCK_IDS.get(R.string.setting_button_units), null, blockSettings);
    }


    /**
     * Runs in the map step, before handleSettingsLoaded, and for every response whatever its alert
     * code. It appends the local settings in a fixed order: default screen, units, language.
     */
    private SettingsModel addLocalSettings(SettingsModel model) {
        settings = model.getSettings();
        // start default screen
        settings.add(createDefaultScreenSetting());

        settings.add(createUnitsSetting());

        settings.add(createLanguageSetting());

        return model;
    }

    /**
     * Loading is hidden first, so it ends in both branches. On success the list already contains
     * the local settings.
     */
    private void handleSettingsLoaded(SettingsModel settingsModel) {
        getViewState().hideSettingsLoading();
        switch (settingsModel.getAlertCode()) {
            case "success":
                settings = settingsModel.getSettings();
                getViewState().showSettings(settingsModel.getSettings());
                break;
            default:
                getViewState().showErrorMessage(settingsModel.getAlertMessage());
                break;
        }
    }

    /**
     * Request errors end the loading state but show no message.
     */
    private void handleLoadError(Throwable e) {
        getViewState().hideSettingsLoading();
    }

    private void showCategoriesLoading() {
        getViewState().showProgress();
    }

    /**
     * Runs after terminate, so the view hears about completion after both success and error.
     */
    private void hideCategoriesLoading() {
        getViewState().hideProgress();
        getViewState().onRequestCompleted();
    }

    /**
     * The response is ignored; requestSettingsUpdate relies only on its subscribe and terminate
     * hooks.
     */
    private static void onRequestDone(MessageServerModel messageServerModel) {
    }

    private void onGlobalNews(GlobalNewsDataSource.GlobalNews news) {
        if (news instanceof UpdatedMyProfileDataNews) {
            loadMySettings();
        }
    }

    /**
     * Only after success, and only for "app_default_screen" and "units", is the new value also
     * written to appPreferences, so the local entries built next time match it. Other names are
     * stored only on the server.
     */
    private void handleSettingSaved(String settingName, String settingValue, MessageServerModel model) {
        getViewState().hideProgress();
        switch (model.getAlertCode()) {
            case "success":
                switch (settingName) {
                    case "app_default_screen":
                        appPreferences.setDefaultScreen(settingValue);
                        break;
                    case "units":
                        appPreferences.setUnits(settingValue);
                        break;
                }
                break;
            default:
                getViewState().showErrorMessage(model.getAlertMessage());
                break;
        }
    }

    private void handleSaveError(Throwable th) {
        getViewState().hideProgress();
    }

    /**
     * If the stored default screen is neither "search" nor "like_or_not", neither option is
     * checked.
     */
    private Setting createDefaultScreenSetting() {
        String available = appPreferences.getDefaultScreen();
        ArrayList blockSettings = new ArrayList<BlockSetting>() {
            {
                add(new BlockSetting(
                        R.string.setting_app_default_screen_list_variant_search,
                        "search", "checkbox", available.equals("search"), 0
                ));
                add(new BlockSetting(
                        R.string.setting_app_default_screen_list_variant_game_of_sympathy,
                        "like_or_not", "checkbox", available.equals("like_or_not"), 1
                ));
            }
        };
        return new Setting((String) ConstantManager.SETTING_BLOCK_IDS.get(R.string.setting_button_app_default_screen), null,
                blockSettings);
    }

    public void loadMySettings() {
        Log.e(logTag, "getMySettings");

        Observable<SettingsModel> call =
                RxUtils.wrapRequest(BrateVanApplication.getInstance(), settingsApi.getMySettings());

        // The view enters its loading state before the request is subscribed. Both handlers below
        // end it.
        getViewState().showSettingsLoading();
        RxUtils.applySchedulers(call)
                .map(model -> addLocalSettings(model))
                .subscribe(model -> handleSettingsLoaded(model), e -> handleLoadError(e));
    }

    public void loadSettingsCategories() {
        Log.e(logTag, "getSettingsCategories");
        List<SettingCategoryModel> categories = new ArrayList<>();
        // Ten categories, in display order. Each icon is looked up in SETTING_CATEGORY_ICONS by
        // the category's string id.
        int[] categoryIndexes = new int[]{
                R.string.setting_category_message_filter,
                R.string.setting_category_notification,
                R.string.setting_category_inner_notification,
                R.string.setting_category_email_notification,
                R.string.setting_category_email_change,
                R.string.setting_category_password_change,
                R.string.setting_category_rate_app,
                R.string.setting_category_member_info,
                R.string.setting_category_app_info,
                R.string.setting_category_exit};

        int size = categoryIndexes.length;
        for (int i = 0; i < size; i++) {
            int labelIndex = categoryIndexes[i];
            SettingCategoryModel item = new SettingCategoryModel(labelIndex,
                    (Integer) ConstantManager.SETTING_CATEGORY_ICONS.get(labelIndex));
            categories.add(item);
        }

        getViewState().showCategories(categories);
    }

    public void openCategory(SettingCategoryModel model) {
        getViewState().openCategory(model);
    }


    public void requestSettingsUpdate() {
        // Progress is shown on subscribe and hidden, together with onRequestCompleted, after the
        // request ends.
        RxUtils.applySchedulers(RxUtils.wrapRequest(BrateVanApplication.getInstance(), settingsApi.requestSettingsUpdate()))
                .doOnSubscribe(() -> showCategoriesLoading())
                .doAfterTerminate(() -> hideCategoriesLoading())
                .subscribe(model -> onRequestDone(model), Throwable::printStackTrace);
    }

    public void saveSetting(String settingName, String settingValue) {
        // Sends a map with a single entry. Progress is not shown here, but both result handlers
        // hide it.
        Map<String, String> values = new HashMap<>();
        values.put(settingName, settingValue);

        RxUtils.applySchedulers(RxUtils.wrapRequest(BrateVanApplication.getInstance(), settingsApi.saveSettings(values)))
                .subscribe(model -> handleSettingSaved(settingName, settingValue, model), e -> handleSaveError(e));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUpdateSettingsEvents(UpdateSettingsEvent updateSettingsEvent) {
        loadMySettings();
    }

    @Override
    public void onDestroy() {
        Log.e(logTag, "onDestroy");
        // Disposing the news stream and unregistering from the bus before super.onDestroy stops
        // reloads from reaching a released view.
        settingsSubscription.dispose();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Returns null when settings have not loaded yet, when settingId has no block id in
     * SETTING_BLOCK_IDS, or when no loaded setting has that block id. Otherwise it returns the
     * first match.
     */
    public Setting findSettingById(Integer settingId) {
        if (settings != null) {
            for (Setting setting : settings)
                if (ConstantManager.SETTING_BLOCK_IDS.get(settingId) != null &&
                        ConstantManager.SETTING_BLOCK_IDS.get(settingId).equals(setting.getBlockId())) {
                    return setting;
                }

        }
        return null;
    }
}
