/*
 * Commands for stepping from countries to regions to cities, with a search result list beside
 * them. List, screen and progress commands replay to a recreated view, each method keeping its
 * latest call.
 */
package com.bratevan.net.mvp.views;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import belrevia.core.utils.rest.models.geo.GeoRegionItem;

import java.util.List;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface GeoRegionView extends MvpView {
    void showCountryList(List<GeoRegionItem> data);

    void showCountries();

    void showRegionsScreen();

    /**
     * Each lower level's list command carries its parent's name along with the items.
     */
    void showRegions(String countryName, List<GeoRegionItem> data);

    void showCityList(String regionName, List<GeoRegionItem> data);

    void showCities();

    /**
     * Returning the choice, the error dialog and closing run once, so recreation can't return or
     * close a second time.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void returnSelectedLocation();

    void showSearchResults();

    void showSearchResultList(List<GeoRegionItem> data);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showErrorDialog(String error);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void closeScreen();

    void showMessage(String message);

    void clearAdapter();

    void showProgress();

    void hideProgress();

    void retryFromError();

    void onDataEmpty();

    void retryFromEmpty();
}
