/*
 * Subclass of SettingsCheckboxActivity that reads the category model and setting from the intent,
 * binds views and handles the toolbar's home button. onCreate registers this object on its own
 * view notifier, creates the list adapter and reads the extras before the base onCreate runs, then
 * inflates activity_settings_default; the overridden setContentView fires onViewChanged, which
 * binds the views and calls setupRecyclerView. Row taps reach the overridden saveSetting, which
 * defers the base save. IntentBuilder_ writes only the settingCategoryModel extra.
 */
package com.bratevan.net.ui.activities.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.adapters.SettingsCheckboxListAdapter_;

import belrevia.core.utils.rest.models.setting.Setting;
import belrevia.core.utils.rest.models.setting.SettingCategoryModel;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.parceler.Parcels;

@SuppressLint("Registered")
public final class SettingsCheckboxActivity_
    extends SettingsCheckboxActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-activity notifier; onViewChanged runs only when setContentView notifies it.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public SettingsCheckboxActivity_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so init_ registers here, and restores the previous one after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_settings_default);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Created before super.onCreate, so showSettings always finds an adapter.
        adapter = SettingsCheckboxListAdapter_.getInstance_(this);
        loadExtras();
    }

    private void loadExtras() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        // A key that is absent leaves its field unchanged, so on a first launch without
        // settingCategoryModel the model stays null and setupToolbar throws.
        if (extras_!= null) {
            if (extras_.containsKey("settingCategoryModel")) {
                categoryModel = ((SettingCategoryModel) Parcels.unwrap(extras_.getParcelable("settingCategoryModel")));
            }
            if (extras_.containsKey("setting")) {
                setting = ((Setting) Parcels.unwrap(extras_.getParcelable("setting")));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras from the new intent, keeping earlier values for missing keys.
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Builds intents from any Context; since the builder offers only withCategoryModel, the
     * setting extra is not written by it.
     */
    public static SettingsCheckboxActivity_.IntentBuilder_ builderFromContext(Context context) {
        return new SettingsCheckboxActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.title_text_view));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_bar));
        // Runs only after all four views are assigned, since it uses both toolbar and
        // recyclerView.
        setupRecyclerView();
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow set up in setupToolbar; it goes back, and any other
        // item falls through to the base handling.
        if (item.getItemId() == android.R.id.home) {
            goBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every row tap passes through this override, so the base save, and the finish that follows
     * it, happen only after the delay and not within the click itself.
     */
    @Override
    void saveSetting(final String blockId, final String name) {
        // Saves on the UI thread after a 500 ms delay
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The base version either skips the language block or saves the choice and
                // finishes.
                SettingsCheckboxActivity_.super.saveSetting(blockId, name);
            }

        }
        , 500L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SettingsCheckboxActivity_.IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            // Unlike the fragment builders, this one keeps only the context.
            super(context, SettingsCheckboxActivity_.class);
        }

        public SettingsCheckboxActivity_.IntentBuilder_ withCategoryModel(SettingCategoryModel value) {
            return super.extra("settingCategoryModel", Parcels.wrap(value));
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // An Activity context receives the result through ActivityCompat with the last set
            // options; any other context starts the activity without a result.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
