/*
 * Extends GeoRegionActivity and fills in its fields. Before super.onCreate it creates the
 * preferences and the four adapters and reads the intent extras. After the layout is set it binds
 * the views, forwards the search field's afterTextChanged to onSearchTextChanged, then runs
 * initRecyclerView and initToolbar in that order. It also routes the toolbar home arrow to
 * handleBack and delays searchRegions by 1000 ms under the task id "searchGeoRegions".
 * onSearchTextChanged cancels that same id, which debounces typing. IntentBuilder_ sets the launch
 * extras.
 */
package com.bratevan.net.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.adapters.GeoRegionAdapter_;
import com.bratevan.net.utils.prefs.UserPreferences_;

import belrevia.core.utils.domain.models.my_profile.ExtParam;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.parceler.Parcels;

@SuppressLint("Registered")
public final class GeoRegionActivity_
    extends GeoRegionActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The same notifier swap as in the other activities: registration in init_ goes to this
        // instance's notifier, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_geo_region);
    }

    private void init_(Bundle savedInstanceState) {
        // Preferences and adapters are assigned before super.onCreate, so they exist before any of
        // the parent's code runs.
        preferences = new UserPreferences_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each level's field gets the result of its own getInstance_ call.
        countryAdapter = GeoRegionAdapter_.getInstance_(this);
        regionAdapter = GeoRegionAdapter_.getInstance_(this);
        cityAdapter = GeoRegionAdapter_.getInstance_(this);
        searchAdapter = GeoRegionAdapter_.getInstance_(this);
        // Extras are read here, so fullMode, initialGeoId and title are set before the @AfterViews
        // methods use them.
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Fields whose keys are absent from the new intent keep their old values, and nothing on
        // screen is reloaded.
        readIntentExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        findLocationLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.find_location_layout));
        findEditText = ((EditText) hasViews.internalFindViewById(R.id.find_edit_text));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_bar));
        resultMessageView = ((TextView) hasViews.internalFindViewById(R.id.result_message_text_view));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.geo_region_recycler_view));
        {
            // Only afterTextChanged forwards, so each edit reaches onSearchTextChanged once, with
            // the final text.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.find_edit_text));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        GeoRegionActivity_.this.onSearchTextChanged(editable);
                    }

                });
            }
        }
        // initRecyclerView runs first and starts the first load. initToolbar then sets the title,
        // falling back to the resource string.
        initRecyclerView();
        initToolbar();
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    private void readIntentExtras() {
        // Each key is read only when present. With no extras at all, every field keeps its
        // default.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("full")) {
                fullMode = extras_.getBoolean("full");
            }
            if (extras_.containsKey("extParam")) {
                // Reverses the Parcels.wrap done in withExtParam.
                extParam = ((ExtParam) Parcels.unwrap(extras_.getParcelable("extParam")));
            }
            if (extras_.containsKey("geoId")) {
                initialGeoId = extras_.getInt("geoId");
            }
            if (extras_.containsKey("propertyId")) {
                propertyId = extras_.getString("propertyId");
            }
            if (extras_.containsKey("title")) {
                title = extras_.getString("title");
            }
        }
    }

    public static IntentBuilder_ intentForContext(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intentForFragment(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, GeoRegionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), GeoRegionActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the result goes to that fragment. An Activity context uses
            // ActivityCompat with options. Any other context starts with no result, and
            // requestCode is dropped.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            }  else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                }  else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public GeoRegionActivity_.IntentBuilder_ withExtParam(ExtParam extParam) {

            return ((GeoRegionActivity_.IntentBuilder_) super.extra("extParam", Parcels.wrap(extParam)));
        }

        public GeoRegionActivity_.IntentBuilder_ withFullMode(boolean fullMode) {
            // Stored under "full", the key readIntentExtras reads into fullMode.
            return ((GeoRegionActivity_.IntentBuilder_) super.extra("full", fullMode));
        }

        public GeoRegionActivity_.IntentBuilder_ withGeoId(int geoId) {
            return ((GeoRegionActivity_.IntentBuilder_) super.extra("geoId", geoId));
        }

        public GeoRegionActivity_.IntentBuilder_ withTitle(String title) {
            return ((GeoRegionActivity_.IntentBuilder_) super.extra("title", title));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow walks back like the back button, and returning true consumes the event.
        if (item.getItemId() == android.R.id.home) {
            handleBack();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    void searchRegions(final String query) {
        // The task runs on the UI thread after 1000 ms, unless cancelAll with the same id runs
        // first. Example: typing "Par" quickly cancels the tasks for "P" and "Pa", so only "Par"
        // is searched, one second after the last key. The parent method runs at that later time,
        // so its isFinishing check sees the current state.
        UiThreadExecutor.runTask("searchGeoRegions", new Runnable() {
            @Override
            public void run() {
                GeoRegionActivity_.super.searchRegions(query);
            }
        }, 1000);
    }

}
