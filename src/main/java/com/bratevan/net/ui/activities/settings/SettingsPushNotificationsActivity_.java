/*
 * Subclass that wires SettingsPushNotificationsActivity to its layout, preferences, adapter and
 * intent extras, and supplies an intent builder for launching it. onCreate swaps in its own
 * view-change notifier while init_ and the parent onCreate run, so the listener that init_
 * registers lands on this activity's notifier. Each setContentView call then fires
 * notifyViewChanged, and onViewChanged binds the view fields, wires the permission button and
 * calls setupViews. Extras are unwrapped with Parceler on creation and again whenever setIntent
 * replaces the intent. Result code 1 and the toolbar home item are forwarded to the parent's
 * refreshPermissionState and navigateBack.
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
import com.bratevan.net.utils.prefs.PersistentDataPreferences_;

import belrevia.core.utils.rest.models.setting.Setting;
import belrevia.core.utils.rest.models.setting.SettingCategoryModel;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.parceler.Parcels;

@SuppressLint("Registered")
public final class SettingsPushNotificationsActivity_ extends SettingsPushNotificationsActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before the parent's onCreate, so preferences, adapter and the category model
        // are set before any parent setup logic.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps later registrations elsewhere from landing on this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged and thus setupViews; it has to come after
        // init_ because setupToolbar reads categoryModel.
        setContentView(R.layout.activity_settings_push_notification);
    }

    private void init_(Bundle savedInstanceState) {
        preferences = new PersistentDataPreferences_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        adapter = SettingsDefaultAdapter_.getInstance_(this);
        readIntentExtras();
    }

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies listeners, so the views are rebound whenever the
        // content is replaced.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(final int hasViewId) {
        return findViewById(hasViewId);
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, categoryModel and setting stay null.
        if (extras_ == null) {
            return;
        }
        if (extras_.containsKey("settingCategoryModel")) {
            categoryModel = Parcels.unwrap(extras_.getParcelable("settingCategoryModel"));
        }
        if (extras_.containsKey("setting")) {
            setting = Parcels.unwrap(extras_.getParcelable("setting"));
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras so the fields follow the new intent; only keys that are present
        // overwrite, so a key absent from the new intent keeps its old value.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Matches the request code used by openAppSettings.
            case 1:
                refreshPermissionState();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                navigateBack();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        titleTextView = hasViews.internalFindViewById(R.id.title_text_view);
        messageText = hasViews.internalFindViewById(R.id.message_text);
        permissionWarningLayout = hasViews.internalFindViewById(R.id.permission_warning_notify);
        settingsLayout = hasViews.internalFindViewById(R.id.settings_layout);
        recyclerView = hasViews.internalFindViewById(R.id.recycler_view);
        progressBar = hasViews.internalFindViewById(R.id.progress_bar);
        View view_ = hasViews.internalFindViewById(R.id.func_button);
        // The button may be absent from the layout; the null check lets binding continue without
        // it.
        if (view_ != null) {
            view_.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SettingsPushNotificationsActivity_.this.requestNotificationPermission();
                    }
                }
            );
        }
        // Runs last, because setupViews uses the toolbar, messageText and recyclerView fields
        // bound above.
        setupViews();
    }

    public static SettingsPushNotificationsActivity_.IntentBuilder_ intentBuilder(Fragment fragment) {
        return new SettingsPushNotificationsActivity_.IntentBuilder_(fragment);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), SettingsPushNotificationsActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public SettingsPushNotificationsActivity_.IntentBuilder_ setSetting(Setting setting) {
            // Values are Parceler-wrapped under the same keys that readIntentExtras unwraps.
            return super.extra("setting", Parcels.wrap(setting));
        }

        public SettingsPushNotificationsActivity_.IntentBuilder_ setCategoryModel(SettingCategoryModel categoryModel) {
            return super.extra("settingCategoryModel", Parcels.wrap(categoryModel));
        }

    }

}
