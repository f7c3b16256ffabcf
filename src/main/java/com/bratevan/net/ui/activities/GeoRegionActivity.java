/*
 * Lets the user pick a location by drilling from country to region to city, or by text search, and
 * returns the pick as the activity result. The string mode records which of four adapters is on
 * screen. The show*Screen-style methods (showCountries, showRegionsScreen, showCities,
 * showSearchResults) switch mode, toolbar title, adapter and search bar, while the list methods
 * only fill adapters. A click records the item and either asks the presenter for the next level or
 * calls presenter.complete(). Back moves up a level based on which adapters still hold items.
 * fullMode picks GeoMode.TARGET over WIDE for every presenter request.
 */
package com.bratevan.net.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.adapters.GeoRegionAdapter;
import com.bratevan.net.mvp.presenters.GeoRegionPresenter;
import com.bratevan.net.mvp.views.GeoRegionView;
import com.bratevan.net.ui.views.DividerItemDecoration;
import com.bratevan.net.utils.command.UserCommand;
import com.bratevan.net.utils.prefs.UserPreferences_;

import belrevia.core.utils.domain.models.my_profile.ExtParam;
import belrevia.core.utils.domain.models.my_profile.Location;
import belrevia.core.utils.helpers.DialogHelper;
import belrevia.core.utils.presentation.adapters.ViewHolderWrapperBase;
import belrevia.core.utils.presentation.common.MvpAppCompatActivity;
import belrevia.core.utils.rest.models.geo.GeoRegionItem;

import java.util.List;

import com.arellomobile.mvp.presenter.InjectPresenter;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.api.UiThreadExecutor;
import org.parceler.Parcels;

@SuppressWarnings({"ConstantConditions", "ResultOfMethodCallIgnored", "Convert2Lambda", "unused"})
@SuppressLint("Registered")
@EActivity
public class GeoRegionActivity extends MvpAppCompatActivity implements GeoRegionView, ViewHolderWrapperBase.ClickListener {

    private static final String TAG = GeoRegionActivity.class.getSimpleName();

    // handleBack and onItemClick switch on this value. Any value other than the four used does
    // nothing there.
    private String mode = "country";

    // When true, requests use TARGET and drilling down passes the stored location geo id.
    // Otherwise they use WIDE and the look geo id.
    boolean fullMode;
    ExtParam extParam;
    // Marks the current location in each adapter and is the id sent with the first load.
    int initialGeoId;
    String propertyId;
    String title;
    // The id, name and tag of the last clicked item. These are what returnSelectedLocation sends
    // back.
    private int geoId;
    // Used as toolbar titles on the region and city screens.
    private String countryName, regionName;
    private String locationName, locationTag;

    @Pref
    UserPreferences_ preferences;

    // Read from the application when the field is initialised. It supplies the member id and the
    // stored geo ids.
    UserCommand userCommand = BrateVanApplication.getUserCommand();

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.find_location_layout)
    FrameLayout findLocationLayout;

    @ViewById(R.id.find_edit_text)
    EditText findEditText;

    @ViewById(R.id.progress_bar)
    ProgressBar progressBar;

    @ViewById(R.id.result_message_text_view)
    TextView resultMessageView;

    @ViewById(R.id.geo_region_recycler_view)
    RecyclerView recyclerView;

    @InjectPresenter
    GeoRegionPresenter presenter;

    // There is one adapter per level plus one for search. A level that has been left keeps its
    // list, and handleBack uses each adapter's item count to decide where to return.
    @Bean
    GeoRegionAdapter countryAdapter;

    @Bean
    GeoRegionAdapter regionAdapter;

    @Bean
    GeoRegionAdapter cityAdapter;

    @Bean
    GeoRegionAdapter searchAdapter;

    @Override
    public void onBackPressed() {
        handleBack();
    }

    // The level being left is cleared first, so an empty adapter means that level is not on the
    // way back. Example: a city opened from search results, with no regions loaded, finds
    // regionAdapter empty and searchAdapter non-empty, so it returns to search. From country or
    // search the screen closes with no result set.
    void handleBack() {
        switch (mode) {
            case "search":
            case "country":
                finish();
                break;
            case "region":
                regionAdapter.clear();
                if (searchAdapter.getItemCount() > 0) {
                    presenter.showSearch();
                } else {
                    presenter.showCountries();
                }
                break;
            case "city":
                cityAdapter.clear();
                if (regionAdapter.getItemCount() > 0) {
                    presenter.showRegions();
                } else if (searchAdapter.getItemCount() > 0) {
                    presenter.showSearch();
                } else {
                    presenter.showCountries();
                }
                break;

        }
    }

    @AfterTextChange(R.id.find_edit_text)
    void onSearchTextChanged(Editable editable) {
        //Отменяем запрос, если до этого не было завершен
        UiThreadExecutor.cancelAll("searchGeoRegions");

        if (editable.toString().length() == 0)
            presenter.showCountries();
        else {
            //Производим новый запрос с задержкой в 1 секунду
            searchRegions(editable.toString());
        }
    }

    @AfterViews
    void initRecyclerView() {
        // Runs once the views are bound, so recyclerView and the adapters exist.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this));

        countryAdapter.setClickListener(this);
        regionAdapter.setClickListener(this);
        cityAdapter.setClickListener(this);
        searchAdapter.setClickListener(this);

        // The second argument is the level: 0 for country, 1 for region, 2 for city. Search items
        // use 0.
        countryAdapter.setCurrentGeo(initialGeoId, 0);
        regionAdapter.setCurrentGeo(initialGeoId, 1);
        cityAdapter.setCurrentGeo(initialGeoId, 2);
        searchAdapter.setCurrentGeo(initialGeoId, 0);

        // A root item with id 0 and an empty name asks for the top-level list.
        this.presenter.loadGeoRegions(new GeoRegionItem(0,""),
                fullMode ? GeoRegionPresenter.GeoMode.TARGET : GeoRegionPresenter.GeoMode.WIDE, initialGeoId);
    }

    @Override
    public boolean onItemLongClick(int position, View view) {
        return false;
    }

    @Override
    public void onItemClick(int position, View view) {
        // The item comes from whichever adapter is attached now, so position indexes the visible
        // list.
        GeoRegionItem item = ((GeoRegionAdapter)recyclerView.getAdapter()).getItem(position);
        geoId = item.getId();
        locationName = item.getName();
        locationTag = item.getNameTag();

        // In search mode the item's own type decides which name to keep. A city keeps none, since
        // it always completes below.
        switch (mode) {
            case "country":
                countryName = item.getName();
                break;
            case "region":
                regionName = item.getName();
                break;
            case "search":
                String itemMode = item.getType();
                switch (itemMode) {
                    case "country":
                        countryName = item.getName();
                        break;
                    case "region":
                        regionName = item.getName();
                        break;
                }
                break;
        }

        // The pick ends when the city list is shown, the item is flagged as the last level
        // (getLastLevel() == 1) or its type is "city". Otherwise the next level is loaded for this
        // item.
        if (mode.equals("city") || item.getLastLevel() == 1 ||
                item.getType().equals("city")) {
            presenter.complete();
        } else {
            // This local geoId is separate from the field set above. It sends the stored location
            // or look id rather than initialGeoId.
            int geoId = fullMode ? userCommand.getLocationGeoId() : userCommand.getLookGeoId();
            presenter.loadGeoRegions(item, fullMode ? GeoRegionPresenter.GeoMode.TARGET : GeoRegionPresenter.GeoMode.WIDE,
                    geoId);
        }
    }

    @AfterViews
    void initToolbar() {
        // Without a title extra, the string resource is used. showCountries and showSearchResults
        // reuse this title.
        if (title == null)
            title = getString(R.string.geo_region_title);

        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        // The home arrow is set only when the support action bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_white);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void showCountryList(List<GeoRegionItem> data) {
        Log.e(TAG, "onLoadCountries");
        // Only fills the adapter. showCountries attaches it.
        countryAdapter.setItems(data);
    }

    @Override
    public void showCountries() {
        Log.e(TAG, "onChangeStateCountry");
        // Clearing the search results means a later back from region or city no longer returns to
        // search.
        mode = "country";
        toolbar.setTitle(title);
        resultMessageView.setVisibility(View.GONE);
        searchAdapter.clear();
        recyclerView.setAdapter(countryAdapter);
        toggleFindLocation(true);
    }

    @Override
    public void showRegionsScreen() {
        mode = "region";
        toolbar.setTitle(countryName);
        recyclerView.setAdapter(regionAdapter);
        toggleFindLocation(false);
    }

    @Override
    public void showRegions(String countryName, List<GeoRegionItem> data) {
        // Stores data and the title name only. The screen itself switches in showRegionsScreen.
        this.countryName = countryName;
        regionAdapter.setItems(data);
    }

    @Override
    public void showCityList(String regionName, List<GeoRegionItem> data) {
        this.regionName = regionName;
        cityAdapter.setItems(data);
    }

    @Override
    public void showCities() {
        mode = "city";
        toolbar.setTitle(regionName);
        recyclerView.setAdapter(cityAdapter);
        toggleFindLocation(false);
    }

    // Packs the last clicked item into a result intent three ways: a wrapped Location, the bare id
    // and the name text. If an ExtParam was passed in, it is updated, saved for the current member
    // and returned too. Example: for id 42 and name "Oslo", the value becomes "Oslo" and the
    // server value "42". RESULT_OK is set before finish so the caller receives it.
    @Override
    public void returnSelectedLocation() {
        Intent data = new Intent();

        Location location = new Location();
        location.setRegionName(locationName);
        location.setRegionNameTag(locationTag);
        location.setGeoId(geoId);

        data.putExtra("extra_location_params", Parcels.wrap(location));
        data.putExtra("extra_location_id", geoId);
        data.putExtra("extra_location_text", locationName);

        if (extParam != null) {
            extParam.setValue(location.getRegionName());
            extParam.setValueToServer(String.valueOf(location.getGeoId()));
            presenter.saveExtParam(userCommand.getMemberId(), extParam);

            data.putExtra("extra_ext_param_list", Parcels.wrap(extParam));
        }

        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void showSearchResults() {
        mode = "search";
        toolbar.setTitle(title);
        recyclerView.setAdapter(searchAdapter);
        toggleFindLocation(true);
    }

    @Override
    public void showSearchResultList(List<GeoRegionItem> data) {
        searchAdapter.setItems(data);
    }

    @Override
    public void showErrorDialog(String error) {
        // Alert with an empty title and no button listener.
        DialogHelper.createAlertDialog(this, "", error, null).show();
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void showMessage(String message) {
        // Swaps in the emptied search adapter so that no earlier list shows next to the message.
        searchAdapter.clear();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != searchAdapter) {
            recyclerView.setAdapter(searchAdapter);
        }
        resultMessageView.setText(message);
        resultMessageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearAdapter() {
        // With no adapter the list is blank until one of the show methods attaches one.
        recyclerView.setAdapter(null);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    // Both the error and the empty retry paths call presenter.complete().
    @Override
    public void retryFromError() {
        presenter.complete();
    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public void retryFromEmpty() {
        presenter.complete();
    }

    /**
     * Переключаем режим отображения "Найти место"
     * @param visible показывать или скрывать
     */
    private void toggleFindLocation(boolean visible) {

        // Shown on the country and search screens, hidden on the region and city ones.
        findLocationLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            //Устанавливаем фокус на строку поиска
            findEditText.requestFocus();
            //Открываем клавиатуру на устройстве
            InputMethodManager keyboard = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.showSoftInput(findEditText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            //Закрываем клавиатуру
            View v = this.getCurrentFocus();
            if (v != null) {
                InputMethodManager keyboard = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                keyboard.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    // The isFinishing check matters because the call may run later than the keystroke. It clears
    // the old message before the presenter searches.
    void searchRegions(String query) {
        if (!GeoRegionActivity.this.isFinishing()) {
            resultMessageView.setVisibility(View.GONE);
            presenter.searchGeoRegions(query,
                    fullMode ? GeoRegionPresenter.GeoMode.TARGET : GeoRegionPresenter.GeoMode.WIDE);
        }
    }
}
