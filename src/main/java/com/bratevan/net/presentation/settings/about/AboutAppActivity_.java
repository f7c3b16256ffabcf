/*
 * Binds the about screen's views and click handlers through the AndroidAnnotations view-change
 * mechanism, and offers an intent builder for starting the screen from a fragment. During onCreate
 * a private notifier is swapped in so that init_ registers this activity on it, and then the
 * previous notifier is restored. Every setContentView overload calls the base method and then
 * notifies the listener. That makes onViewChanged look up each view by id, attach click listeners
 * that forward to the parent's handlers, and finally call initUi. Because of this order, the
 * parent's view fields are usable only after content has been set.
 */
package com.bratevan.net.presentation.settings.about;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.ui.views.settings.ButtonSettingsView;
import com.bratevan.net.ui.views.settings.TextSettingsView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class AboutAppActivity_ extends AboutAppActivity implements HasViews, OnViewChangedListener {
    /**
     * Per-instance notifier that holds the listener registered in init_ and fires onViewChanged
     * after content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current; onCreate makes that onViewChangedNotifier_
        // for the length of this call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View internalFindViewById(int id) {
        // Lookup hook the notifier uses to resolve view ids against this activity.
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registration land on this instance's notifier, and restoring the old one
        // afterwards leaves any outer notifier unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers view binding, so views, listeners and
        // the toolbar are ready only from here on.
        setContentView(R.layout.activity_about_app);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding runs after the base call so that the new layout's views can be found.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the layout has no view with that id; the casts assume the
        // ids belong to these widget types.
        toolbar = (Toolbar)hasViews.internalFindViewById(R.id.toolbar);
        versionText = (TextView)hasViews.internalFindViewById(R.id.version_text);
        metricSettings = (TextSettingsView)hasViews.internalFindViewById(R.id.settings_metric);
        reviewsSettings = (ButtonSettingsView)hasViews.internalFindViewById(R.id.settings_reviews);
        agreementSettings = (ButtonSettingsView)hasViews.internalFindViewById(R.id.settings_agreement);
        privacySettings = (ButtonSettingsView)hasViews.internalFindViewById(R.id.settings_privacy);
        startScreenSettings = (TextSettingsView)hasViews.internalFindViewById(R.id.settings_start_screen);
        interfaceLanguageSettings = (TextSettingsView)hasViews.internalFindViewById(R.id.settings_interface_language);
        appThemeSettings = (TextSettingsView)hasViews.internalFindViewById(R.id.settings_app_theme);
        developerSettings = (ButtonSettingsView)hasViews.internalFindViewById(R.id.settings_developer);
        dividerDeveloper = hasViews.internalFindViewById(R.id.divider_developer);
        // Listeners are attached only to views that were found, so a missing id leaves that row
        // without a click handler instead of throwing.
        View view_settings_metric = metricSettings;
        if (view_settings_metric!= null) {
            view_settings_metric.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The metric view is the units row, so its click goes to onUnitsClick.
                    AboutAppActivity_.this.onUnitsClick();
                }
            });
        }
        View view_settings_reviews = reviewsSettings;
        if (view_settings_reviews!= null) {
            view_settings_reviews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AboutAppActivity_.this.onReviewsClick();
                }
            });
        }
        View view_settings_agreement = agreementSettings;
        if (view_settings_agreement!= null) {
            view_settings_agreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AboutAppActivity_.this.onAgreementClick();
                }
            });
        }
        View view_settings_privacy = privacySettings;
        if (view_settings_privacy!= null) {
            view_settings_privacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AboutAppActivity_.this.onPrivacyClick();
                }
            });
        }
        View view_settings_start_screen = startScreenSettings;
        if (view_settings_start_screen!= null) {
            view_settings_start_screen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AboutAppActivity_.this.onStartScreenClick();
                }
            });
        }
        View view_settings_interface_language = interfaceLanguageSettings;
        if (view_settings_interface_language!= null) {
            view_settings_interface_language.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AboutAppActivity_.this.onLanguageClick();
                }
            });
        }
        View view_settings_app_theme = appThemeSettings;
        if (view_settings_app_theme!= null) {
            view_settings_app_theme.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AboutAppActivity_.this.onThemeClick();
                }
            });
        }
        View view_settings_developer = developerSettings;
        if (view_settings_developer!= null) {
            view_settings_developer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AboutAppActivity_.this.onDeveloperClick();
                }
            });
        }
        // Called last so that setupToolbar sees the freshly bound toolbar; each later content
        // change rebinds everything and runs it again.
        initUi();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Same notify step as the layout-id overload, so views passed in directly are bound as
        // well.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        // Same rebinding as the other overloads, here for a view without layout params.
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Starts the screen from a fragment, so results from startForResult go back to that fragment.
     */
    public static AboutAppActivity_.IntentBuilder_ intentBuilder(Fragment fragment) {
        return new AboutAppActivity_.IntentBuilder_(fragment);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<AboutAppActivity_.IntentBuilder_> {
        private Fragment fragment_;

        public IntentBuilder_(Fragment fragment) {
            // The intent's context is the fragment's host activity, so the fragment must be
            // attached when the builder is created.
            super(fragment.getActivity(), AboutAppActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the sender: the fragment when present, otherwise the activity with any stored
            // options, otherwise a plain start that cannot return a result.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an activity cannot receive results, so requestCode is
                    // dropped on this path.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
