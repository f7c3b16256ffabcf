/*
 * Base for Moxy presenters. Its constructor takes the settings API and both preference stores from
 * the application's settings component. Subclasses register Rx subscriptions through
 * addSubscription, and onDestroy disposes all of them at once.
 */
package belrevia.core.utils.presentation.common;

import android.content.res.Resources;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.MvpView;
import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.data.settings.AppPreferences;
import com.bratevan.net.data.settings.DeveloperPreferences;
import com.bratevan.net.di.appscope.component.AppComponent;
import com.bratevan.net.di.settings.SettingsComponent;

import belrevia.core.utils.rest.SettingsApi;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the Moxy presenters: the settings requests and preferences they share, the app's
 * resources in the app language, and subscriptions disposed with the presenter.
 */
public abstract class ParentMvpPresenter<View extends MvpView> extends MvpPresenter<View> {
    protected final SettingsApi settingsApi;
    protected final AppPreferences appPreferences;
    protected final DeveloperPreferences developerPreferences;
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Runs at presenter construction. The application instance and its app-scoped component must
     * therefore already exist, and the cast needs that component to be an AppComponent.
     */
    public ParentMvpPresenter() {
        SettingsComponent component = ((AppComponent) BrateVanApplication.getInstance().getAppScopedComponent().getComponent())
                .getSettingsComponent();
        settingsApi = component.settingsApi();
        appPreferences = component.appPreferences();
        developerPreferences = component.developerPreferences();
    }

    /**
     * Read from the application's context holder on each call, not cached, so it reflects that
     * holder at call time.
     */
    protected Resources getResources() {
        return BrateVanApplication.getInstance().getContextHolder().getResources();
    }

    protected void addSubscription(Disposable subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        // Disposing, rather than clearing, a CompositeDisposable makes any Disposable added later
        // be disposed immediately.
        subscriptions.dispose();
        super.onDestroy();
    }
}
