/*
 * Adds view binding, extra loading and a launch helper to the notification settings activity. A
 * fragment launches it through IntentBuilder_ with a Parceler-wrapped category model and setting.
 * onCreate loads those extras and the adapter before the parent's onCreate, then sets the layout.
 * Setting the layout fires the notifier, which binds the toolbar, title, list and progress views
 * and calls setupRecyclerView; that method needs categoryModel already loaded.
 */
package com.bratevan.net.ui.activities.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.adapters.SettingsDefaultAdapter_;

import belrevia.core.utils.rest.models.setting.Setting;
import belrevia.core.utils.rest.models.setting.SettingCategoryModel;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.parceler.Parcels;

@SuppressLint("Registered")
public final class SettingsInnerNotificationsActivity_ extends SettingsInnerNotificationsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each setContentView overload fires this notifier, so the view fields are looked up again
     * whenever the content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static IntentBuilder_ intentBuilder(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is used as the context, so the fragment must be
            // attached when the builder is created.
            super(fragment.getActivity(), SettingsInnerNotificationsActivity_.class);
            fragment_ = fragment;
        }

        @Override   
        public PostActivityStarter startForResult(int requestCode) {
            // Starting through the fragment sends the result back to that fragment; the
            // context-based paths apply only when no fragment is stored.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * The keys "settingCategoryModel" and "setting" must match the ones loadExtras unwraps.
         */
        public IntentBuilder_ withSettingCategoryModel(SettingCategoryModel settingCategoryModel) {
            return super.extra("settingCategoryModel", Parcels.wrap(settingCategoryModel));
        }

        public IntentBuilder_ withSetting(Setting setting) {
            return super.extra("setting", Parcels.wrap(setting));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity is registered with its own notifier while that notifier is installed
        // globally; the previous one is put back after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last makes sure categoryModel is loaded before setupRecyclerView
        // reads it.
        setContentView(R.layout.activity_settings_inner_notification);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        titleTextView = hasViews.internalFindViewById(R.id.title_text_view);
        recyclerView = hasViews.internalFindViewById(R.id.recycler_view);
        progressBar = hasViews.internalFindViewById(R.id.progress_bar);
        // setupRecyclerView uses toolbar and recyclerView, so both must be bound before it runs.
        setupRecyclerView();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent overwrites categoryModel or setting only for the keys it contains.
        loadExtras();
    }

    private void initDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        adapter = SettingsDefaultAdapter_.getInstance_(this);
        loadExtras();
    }

    private void loadExtras() {
        // Keys that are absent leave the matching field at its current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("settingCategoryModel")) {
                categoryModel = Parcels.unwrap(extras_.getParcelable("settingCategoryModel"));
            }
            if (extras_.containsKey("setting")) {
                setting = Parcels.unwrap(extras_.getParcelable("setting"));
            }
        }
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is consumed here and goes to onBackPressedNav; every other item falls
        // through to the parent.
        if (item.getItemId() == android.R.id.home) {
            onBackPressedNav();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
