/*
 * Hosts a settings screen for a single setting category, extending SettingsDefaultActivity with
 * view binding, extra loading and launch helpers. A caller builds the launch intent with
 * IntentBuilder_, passing the category model and setting as Parceler-wrapped extras. onCreate
 * first loads those extras and the adapter, then runs the parent's onCreate, and only then sets
 * the layout. Setting the layout fires the view-changed notifier, which binds the inherited view
 * fields and calls setupRecyclerView, so views exist only from that point on.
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
public final class SettingsDefaultActivity_ extends SettingsDefaultActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-activity notifier; each setContentView overload fires it, so the view lookups in
     * onViewChanged run again against whatever content was just set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The fragment's host activity becomes the intent's context, so the fragment must already be
     * attached when this is called.
     */
    public static IntentBuilder_ intentBuilder(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SettingsDefaultActivity_.class);
            fragment_ = fragment;
        }

        @Override   
        public PostActivityStarter startForResult(int requestCode) {
            // A stored fragment takes priority so that the result comes back to that fragment;
            // without a fragment, an Activity context starts for a result with any stored options,
            // and any other context can only start plainly, with no result delivered.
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
         * The keys "settingCategoryModel" and "setting" must match the ones loadExtras reads back
         * with Parcels.unwrap.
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
        // The global notifier is swapped in before initDependencies registers this activity as a
        // listener, so the registration lands on this activity's own notifier, and it is restored
        // once the parent's onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so the notifier binds views only after the extras and adapter
        // are in place.
        setContentView(R.layout.activity_settings_default);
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
        titleView = hasViews.internalFindViewById(R.id.title_text_view);
        recyclerView = hasViews.internalFindViewById(R.id.recycler_view);
        progressBar = hasViews.internalFindViewById(R.id.progress_bar);
        // setupRecyclerView runs only after all four view fields are assigned.
        setupRecyclerView();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reloading here means a replacement intent overwrites categoryModel and setting, but only
        // for keys it actually contains.
        loadExtras();
    }

    private void initDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        adapter = SettingsDefaultAdapter_.getInstance_(this);
        loadExtras();
    }

    private void loadExtras() {
        // A missing bundle or missing key leaves the matching field at its previous value rather
        // than clearing it.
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
        // The toolbar home button is consumed here and routed to goBack; every other item falls
        // through to the parent.
        if (item.getItemId() == android.R.id.home) {
            goBack();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
