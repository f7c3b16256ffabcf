/*
 * Adds view binding, extra loading and a launch helper to the developer settings activity.
 * IntentBuilder_ carries a single "title" string extra, which loadExtras copies into the title
 * field before the parent's onCreate runs. After that, the layout is set, which fires the
 * notifier; onViewChanged then binds toolbar and recyclerView and calls setUp.
 */
package com.bratevan.net.ui.activities.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.adapters.SettingsDefaultAdapter_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class SettingsDeveloperActivity_ extends SettingsDeveloperActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Builds the launch intent from any Context, which is also where startActivity is called.
     */
    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SettingsDeveloperActivity_.class);
        }

        @Override   
        public PostActivityStarter startForResult(int requestCode) {
            // With no fragment stored, an Activity context starts for a result and passes along
            // any stored options; a non-Activity context can only start the screen without a
            // result.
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

        public IntentBuilder_ withTitle(String title) {
            // The key "title" must match the one loadExtras reads back.
            return super.extra("title", title);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity is registered with its own notifier while that notifier is installed
        // globally; the previous one is put back once the parent's onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views are found only after this call, so nothing in the parent's onCreate may touch
        // toolbar or recyclerView.
        setContentView(R.layout.activity_settings_developer);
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
        recyclerView = hasViews.internalFindViewById(R.id.recycler_view);
        // setUp needs both fields bound first, since it configures the toolbar and the list.
        setUp();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent updates the title field only when it carries the "title" key.
        loadExtras();
    }

    private void initDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        adapter = SettingsDefaultAdapter_.getInstance_(this);
        loadExtras();
    }

    private void loadExtras() {
        // With no extras, the title field is left untouched.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("title")) {
                title = extras_.getString("title");
            }
        }
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

}
