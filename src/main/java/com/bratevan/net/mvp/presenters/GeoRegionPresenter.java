/*
 * Browses a place tree level by level and searches it through GeoRegionsApi; each request runs on
 * the background scheduler, delivers on the UI scheduler and shows progress until it ends.
 * loadGeoRegions asks for a parent's children, and the first child's type decides whether the view
 * gets a region list, a city list or the country list. An empty level reports no data at the top
 * or completes the choice below it. searchGeoRegions shows matches or a message, and saveExtParam
 * stores the chosen place among the member's parameters.
 */
package com.bratevan.net.mvp.presenters;

import arab.dating.app.ahlam.net.R;

import com.arellomobile.mvp.InjectViewState;
import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.di.appscope.component.AppComponent;
import com.bratevan.net.mvp.views.GeoRegionView;
import com.bratevan.net.repositories.myprofile.GeoRegionsApi;

import belrevia.core.utils.SchedulersProvider;
import belrevia.core.utils.domain.models.my_profile.ExtParam;
import belrevia.core.utils.helpers.RxUtils;
import belrevia.core.utils.rest.models.geo.GeoRegionItem;
import belrevia.core.utils.rest.models.geo.GeoRegionsModel;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Loads the location tree one level at a time (countries, then a country's regions, then a
 * region's cities) and searches it. A level with nothing below it completes the choice.
 */
@InjectViewState
public class GeoRegionPresenter extends ParentMvpPresenter<GeoRegionView> {

    /** TARGET lists only real places; WIDE also offers whole countries and regions to pick. */
    public enum GeoMode {
        TARGET, WIDE
    }

    private final GeoRegionsApi api = BrateVanApplication.getInstance().getRetrofit().create(GeoRegionsApi.class);
    private final SchedulersProvider schedulers =
            ((AppComponent) BrateVanApplication.getInstance().getAppScopedComponent().getComponent()).getSchedulersProvider();

    public void loadGeoRegions(GeoRegionItem parent, GeoMode mode, int geoId) {
        // The mode is sent as its lowercased name, "target" or "wide"; Locale.ROOT keeps the
        // lowercasing the same whatever the device language.
        addSubscription(api.getGeoRegions(parent.getId(), mode.name().toLowerCase(Locale.ROOT))
                .subscribeOn(schedulers.background())
                .observeOn(schedulers.ui())
                .doOnSubscribe(d -> getViewState().showProgress())
                .doFinally(() -> getViewState().hideProgress())
                .subscribe(model -> onGeoRegions(parent, model), error -> showConnectionError()));
    }

    private void onGeoRegions(GeoRegionItem parent, GeoRegionsModel model) {
        if (!"success".equals(model.getAlertCode())) {
            getViewState().showErrorDialog(model.getAlertMessage());
            return;
        }
        List<GeoRegionItem> items = model.getItems();
        if (items.isEmpty()) {
            // With parent id 0 an empty answer is reported as no data; for any other parent an
            // empty answer means nothing lies below it, so the choice completes.
            if (parent.getId() == 0) {
                getViewState().onDataEmpty();
            } else {
                complete();
            }
            return;
        }
        // the type of the loaded entries tells which level is on screen now
        switch (String.valueOf(items.get(0).getType())) {
            // Only the first child's type is read: if it is "city", the whole list is shown as
            // cities titled with the parent's name.
            case "region":
                getViewState().showRegions(parent.getName(), items);
                getViewState().showRegionsScreen();
                break;
            case "city":
                getViewState().showCityList(parent.getName(), items);
                getViewState().showCities();
                break;
            // Any other type, including a null one that String.valueOf turns into "null", is shown
            // as the country list.
            default:
                getViewState().showCountryList(items);
                getViewState().showCountries();
                break;
        }
    }

    public void searchGeoRegions(String query, GeoMode mode) {
        addSubscription(api.searchGeoRegions(query, mode.name().toLowerCase(Locale.ROOT))
                .subscribeOn(schedulers.background())
                .observeOn(schedulers.ui())
                .doOnSubscribe(d -> getViewState().showProgress())
                .doFinally(() -> getViewState().hideProgress())
                .subscribe(this::onSearchResults, error -> showConnectionError()));
    }

    /**
     * Server refusals and empty results go to showMessage, unlike loadGeoRegions, which uses the
     * error dialog.
     */
    private void onSearchResults(GeoRegionsModel model) {
        if (!"success".equals(model.getAlertCode())) {
            getViewState().showMessage(model.getAlertMessage());
        } else if (model.getItems().isEmpty()) {
            getViewState().showMessage(getResources().getString(R.string.geo_region_search_nothing_found));
        } else {
            getViewState().showSearchResultList(model.getItems());
            getViewState().showSearchResults();
        }
    }

    private void showConnectionError() {
        getViewState().showErrorDialog(getResources().getString(R.string.error_connection));
    }

    public void showSearch() {
        getViewState().showSearchResults();
    }

    public void showCountries() {
        getViewState().showCountries();
    }

    public void showRegions() {
        getViewState().showRegionsScreen();
    }

    /**
     * Has the view return its selected place; also called directly when a loaded level turns out
     * empty.
     */
    public void complete() {
        getViewState().returnSelectedLocation();
    }

    /**
     * Saves the chosen place as the member's parameter. Not tied to the presenter's life: the
     * screen closes right after.
     */
    public void saveExtParam(int memberId, ExtParam extParam) {
        // The reply updates the stored profile only on success; nothing is shown to the member in
        // either case, and failures are only logged.
        RxUtils.applySchedulers(RxUtils.wrapRequest(BrateVanApplication.getInstance(),
                        settingsApi.saveMyParams(memberId, Collections.singletonMap(extParam.getPropertyId(), extParam.getValueToServer()))))
                .subscribe(model -> {
                    if ("success".equals(model.getAlertCode())) {
                        BrateVanApplication.getUserCommand().saveMyParams3(model.getUser(), "GeoRegionPresenter saveExtParam()", getClass());
                    }
                }, Throwable::printStackTrace);
    }
}
