/*
 * Loads the about-screen settings through the interactor and pushes them to the view. It reloads
 * whenever an update-settings event arrives on the event bus and after a theme change. It
 * registers on the default EventBus when constructed and unregisters in onDestroy, so each
 * instance keeps receiving events until it is destroyed. Navigation requests from the view go
 * straight to the view state, and the theme menu is built here from the interactor's theme list.
 */
package com.bratevan.net.presentation.settings.about;

import arab.dating.app.ahlam.net.R;

import com.arellomobile.mvp.InjectViewState;
import com.bratevan.net.ContextHolder;
import com.bratevan.net.business.settings.about.AboutAppInteractor;
import com.bratevan.net.data.settings.about.AboutAppDataStore;
import com.bratevan.net.models.entities.settings.about.AboutAppSettings;
import com.bratevan.net.mvp.events.UpdateSettingsEvent;
import com.bratevan.net.presentation.common.MenuListDialogFragment;

import belrevia.core.utils.SchedulersProvider;
import belrevia.core.utils.presentation.common.ParentMvpPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@InjectViewState
public class AboutAppPresenter extends ParentMvpPresenter<AboutAppView> {

    private AboutAppInteractor interactor;
    private SchedulersProvider schedulersProvider;
    private ContextHolder contextHolder;

    AboutAppPresenter(ContextHolder contextHolder, AboutAppInteractor interactor, SchedulersProvider schedulersProvider) {
        // Registration at construction means events can reach the presenter before any view
        // attaches.
        EventBus.getDefault().register(this);
        this.contextHolder = contextHolder;
        this.interactor = interactor;
        this.schedulersProvider = schedulersProvider;
    }

    public void loadSettings() {

        AboutAppPresenter self = this;

        // Results are moved to the UI scheduler before showSettings touches views, and the
        // subscription is handed to the base class through addSubscription.
        addSubscription(
                interactor.getSettings()
                        .observeOn(schedulersProvider.ui())
                        .subscribe(settings -> {self.onSettingsLoaded(settings);})
        );
    }

    private void onSettingsLoaded(AboutAppSettings settings) {
        getViewState().showSettings(settings);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUpdateSettingsEvents(UpdateSettingsEvent event) {
        loadSettings();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        // The first load happens when the first view attaches, not in the constructor.
        loadSettings();
    }

    /**
     * Same mapping as the activity's showSettings: Light and Dark have their own titles, and
     * anything else, null included, gets the auto title.
     */
    private String getThemeTitle(AboutAppDataStore.AppTheme theme){
        if (theme instanceof AboutAppDataStore.AppTheme.Light) {
            return contextHolder.getString(R.string.settings_titles_app_theme_light);
        } else if (theme instanceof AboutAppDataStore.AppTheme.Dark) {
            return contextHolder.getString(R.string.settings_titles_app_theme_dark);
        } else {
            return contextHolder.getString(R.string.settings_titles_app_theme_auto);
        }
    }

    public void showThemeMenu(){
        List<AboutAppDataStore.AppTheme> themes = interactor.getAppThemes();
        List items = new ArrayList<>();
        for (AboutAppDataStore.AppTheme theme : themes) {
            // Each item carries the theme itself as its id, which the activity casts back when the
            // dialog returns a choice.
            items.add(new MenuListDialogFragment.MenuData.Item(theme, getThemeTitle(theme)));
        }
        // The view registers its result listener under this menu's request key, so a result sent
        // with this key reaches it.
        MenuListDialogFragment.MenuData menuData = new MenuListDialogFragment.MenuData<>("TestRequestKey", items);
        getViewState().showAppThemeMenu(menuData);
    }

    public void changeAppTheme(AboutAppDataStore.AppTheme appTheme){
        interactor.setAppTheme(appTheme);
        // The new title is shown right away, and the reload that follows then refreshes every row,
        // the theme included, from the stored settings.
        getViewState().showAppTheme(getThemeTitle(appTheme));
        loadSettings();
    }

    public void openDeveloperSettings() {
        getViewState().openDeveloperSettings();
    }

    public void openLanguageSettings() {
        getViewState().openLanguageSettings();
    }

    public void openUnitsSettings() {
        getViewState().openUnitsSettings();
    }

    public void openAgreement() {
        getViewState().openAgreement();
    }

    public void openPrivacy() {
        getViewState().openPrivacy();
    }

    public void openReviews() {
        getViewState().openReviews();
    }

    public void openStartScreenSettings() { getViewState().openStartScreenSettings(); }
}
