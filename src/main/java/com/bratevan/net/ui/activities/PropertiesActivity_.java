/*
 * Opens the properties screen for a title and key and wires up its toolbar and list. onCreate
 * copies the "title" and "key" extras into the parent's fields before the parent's onCreate runs,
 * then sets activity_properties. That setContentView call fires the notifier, whose onViewChanged
 * binds toolbar and list_view and only then calls setupViews. IntentBuilder_ starts the screen
 * from a fragment, so the result goes back to that fragment.
 */
package com.bratevan.net.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import arab.dating.app.ahlam.net.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Reads the extras into the parent's fields, binds activity_properties and runs setupViews.
 */
public final class PropertiesActivity_ extends PropertiesActivity implements HasViews, OnViewChangedListener {

    /**
     * This activity is registered on it in onCreate, and every setContentView call notifies it, so
     * setupViews runs again for each layout set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static IntentBuilder_ intentFor(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The register call below attaches to whichever notifier is installed, so this one goes in
        // first; the previous one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Without extras, title and key keep whatever value the parent gave them.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            title = extras_.getString("title");
            key = extras_.getString("key");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; binding and setupViews happen inside this call.
        setContentView(R.layout.activity_properties);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        listView = (ListView) hasViews.internalFindViewById(R.id.list_view);
        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen; every other item goes to the parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        private final Fragment fragment_;

        public IntentBuilder_(Fragment fragment) {
            // The context is the fragment's activity, so the fragment must be attached when the
            // builder is made.
            super(fragment.getActivity(), PropertiesActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Started through the fragment, so the result reaches that fragment's onActivityResult
            // with this request code.
            fragment_.startActivityForResult(intent, requestCode);
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ title(String title) {
            return super.extra("title", title);
        }

        public IntentBuilder_ key(String key) {
            return super.extra("key", key);
        }
    }
}
