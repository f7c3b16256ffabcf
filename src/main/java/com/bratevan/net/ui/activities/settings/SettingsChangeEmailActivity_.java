/*
 * Subclass of SettingsChangeEmailActivity that fills its fields from the launching intent and
 * binds its views once the layout is set. onCreate registers this object on its own view notifier,
 * creates the adapter and reads the Parcels-wrapped extras, all before the base onCreate runs. It
 * then inflates activity_settings_change_email, and each setContentView overload fires
 * onViewChanged, which binds the toolbar, title, list and progress bar and then calls initViews.
 * IntentBuilder_ writes the same extra keys that loadExtras reads, so renaming a key in one place
 * means renaming it in the other.
 */
package com.bratevan.net.ui.activities.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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
public final class SettingsChangeEmailActivity_
    extends SettingsChangeEmailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-activity notifier; onViewChanged runs only when this notifier is told the content view
     * changed.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public SettingsChangeEmailActivity_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the library's current one so the registration in init_ lands here;
        // the previous notifier is restored once super.onCreate returns, so other components'
        // registrations are not redirected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // Runs before super.onCreate, so the extras and adapter are set before the base class's
        // own onCreate work.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden setContentView, which triggers onViewChanged and the view
        // binding.
        setContentView(R.layout.activity_settings_change_email);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        adapter = SettingsDefaultAdapter_.getInstance_(this);
        loadExtras();
    }

    /**
     * A field is set only when its key is present; with no extras or a missing key it keeps its
     * current value, which on a first launch is its default.
     */
    private void loadExtras() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("settingCategoryModel")) {
                category = ((SettingCategoryModel) Parcels.unwrap(extras_.getParcelable("settingCategoryModel")));
            }
            if (extras_.containsKey("setting")) {
                setting = ((Setting) Parcels.unwrap(extras_.getParcelable("setting")));
            }
            if (extras_.containsKey("singleScreen")) {
                // The boolean stored under the key singleScreen is what fills shouldRefresh.
                shouldRefresh = extras_.getBoolean("singleScreen");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras from the replacement intent; keys absent from it leave earlier values
        // untouched.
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

    public static SettingsChangeEmailActivity_.IntentBuilder_ builderFromFragment(Fragment fragment) {
        return new SettingsChangeEmailActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout yields null here; initViews runs only after all four
        // fields are assigned.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.title_text_view));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_bar));
        initViews();
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SettingsChangeEmailActivity_.IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment passed in must be
            // non-null.
            super(fragment.getActivity(), SettingsChangeEmailActivity_.class);
            this.fragment = fragment;
        }

        public SettingsChangeEmailActivity_.IntentBuilder_ withSetting(Setting value) {
            return super.extra("setting", Parcels.wrap(value));
        }

        public SettingsChangeEmailActivity_.IntentBuilder_ withCategoryModel(SettingCategoryModel value) {
            return super.extra("settingCategoryModel", Parcels.wrap(value));
        }

        public SettingsChangeEmailActivity_.IntentBuilder_ withSingleScreen(boolean value) {
            return super.extra("singleScreen", value);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the result goes to that fragment's onActivityResult. Otherwise an
            // Activity context receives a result through ActivityCompat with the last set options,
            // and any other context simply starts the activity, so the requestCode is dropped.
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
