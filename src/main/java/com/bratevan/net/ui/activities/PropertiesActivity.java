/*
 * Lists the parameters of one profile section and opens a picker for a tapped row. title and key
 * must hold values before setupViews, which reads both. setupViews fills the adapter through
 * showParams, then refills it on every UpdatedMyProfileDataNews, so edits saved elsewhere show up
 * here. showParams picks a builder by key, sectionParams picks the parameter map, and openEditor
 * picks the picker by property id.
 */
package com.bratevan.net.ui.activities;

import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.adapters.PropertyListAdapter;
import com.bratevan.net.adapters.PropertyListAdapter_;
import com.bratevan.net.utils.command.UserCommand;
import com.bratevan.net.utils.helpers.ProfileActivityHelper;

import belrevia.core.utils.ConstantManager;
import belrevia.core.utils.domain.models.my_profile.ExtParam;
import belrevia.core.utils.presentation.common.MvpAppCompatActivity;
import belrevia.feature.app_events.api.news.UpdatedMyProfileDataNews;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EActivity;

/**
 * The parameters of one My profile section (key: "Personal", "Appearance", "SearchCriteria",
 * "Country", "Habits", "Hobbies", "Extra" or "International"); a row opens the picker of its parameter. The rows follow
 * the stored profile.
 */
@EActivity
public class PropertiesActivity extends MvpAppCompatActivity {

    String title;
    String key;

    Toolbar toolbar;
    ListView listView;

    /**
     * Read once at construction; supplies the location geo id and car data the pickers start from.
     */
    private final UserCommand userCommand = BrateVanApplication.getUserCommand();
    private PropertyListAdapter adapter;
    private Disposable updates;

    void setupViews() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_white);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(title);
        adapter = PropertyListAdapter_.getInstance_(this);
        adapter.setEditable(true);
        listView.setAdapter(adapter);
        // The row's ExtParam goes to openEditor, which may open nothing.
        listView.setOnItemClickListener((parent, view, position, id) -> openEditor(adapter.getItem(position)));
        showParams();
        // Subscribed after the first fill, so rows show at once and then follow each profile
        // update on the main thread.
        updates = BrateVanApplication.getInstance().getGlobalNewsDataSource().observeNews()
                .filter(news -> news instanceof UpdatedMyProfileDataNews)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(news -> showParams());
    }

    private void showParams() {
        // Raw list; each element is cast to ExtParam when added, so any other element type throws
        // ClassCastException.
        List params;
        // Personal and Appearance have their own builders; every other key, null and unknown
        // included, goes through buildParamList with the map from sectionParams.
        if ("Personal".equals(key)) {
            params = ProfileActivityHelper.buildPersonalParams(this);
        } else if ("Appearance".equals(key)) {
            params = ProfileActivityHelper.buildHeightWeightParams(this);
        } else {
            params = ProfileActivityHelper.buildParamList(this, sectionParams(), null);
            // Only the Extra section moves its car params to the end.
            if ("Extra".equals(key)) ProfileActivityHelper.moveCarParamsToEnd(params, key);
        }
        // Cleared first, so a refill replaces the rows instead of appending to them.
        adapter.clearItems();
        for (Object param : params) adapter.addItem((ExtParam) param);
    }

    private Map sectionParams() {
        // String.valueOf turns a null key into "null", since switching on a null String throws
        // NullPointerException; null and unknown keys both get EXTRA_PARAMS.
        switch (String.valueOf(key)) {
            case "SearchCriteria":
                return ConstantManager.SEARCH_CRITERIA_PARAMS;
            case "Country":
                return ConstantManager.COUNTRY_PARAMS;
            case "Habits":
                return ConstantManager.HABITS_PARAMS;
            case "Hobbies":
                return ConstantManager.HOBBIES_PARAMS;
            case "International":
                return ConstantManager.INTERNATIONAL_PARAMS;
            default:
                return ConstantManager.EXTRA_PARAMS;
        }
    }

    private void openEditor(ExtParam param) {
        // Blocked rows and rows without a property id open nothing; the null check also keeps the
        // switch below from throwing.
        if (param.getBlocked() || param.getPropertyId() == null) return;
        // Every picker here starts with request code 1, so a result alone cannot tell which picker
        // answered.
        switch (param.getPropertyId()) {
            case "geo_city":
                GeoRegionActivity_.intentForContext(this).withExtParam(param).withFullMode(true)
                        .withGeoId(userCommand.getLocationGeoId()).startForResult(1);
                return;
            case "car_manufacturer":
                PropertyListActivity_.intentFor(this).manufacturers(true).extParam(param).startForResult(1);
                return;
            case "car_model":
                // The model picker needs a chosen manufacturer; without one the tap does nothing.
                if (userCommand.getCar().getManufacturer() != null) {
                    PropertyListActivity_.intentFor(this).manufacturerId(userCommand.getCar().getManufacturer().getId())
                            .extParam(param).startForResult(1);
                }
                return;
            default:
                // The generic picker needs a select type; its text starts from the value sent to
                // the server, or from the shown value when that is null.
                if (param.getType() == null) return;
                PropertyListActivity_.intentFor(this).extParam(param).title(param.getTitle()).selectType(param.getType())
                        .editTextValue(param.getValueToServer() != null ? param.getValueToServer() : param.getValue())
                        .saveRequest(true).startForResult(1);
        }
    }

    @Override
    protected void onDestroy() {
        // Ends the news subscription, so it no longer refills this destroyed activity's list.
        if (updates != null) updates.dispose();
        super.onDestroy();
    }
}
