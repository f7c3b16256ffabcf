package com.bratevan.net.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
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
 * Subclass that inflates the layout and binds the views. This is the class to start, not the base
 * class.
 */
@SuppressLint("Registered")
public final class AddSocialNetworkPhotoActivity_ extends AddSocialNetworkPhotoActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private void initAnnotations(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * The notifier swap around super.onCreate registers this activity on its own notifier, then
     * restores the previous one. setContentView runs after the restore and triggers onViewChanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_add_social_network_photo);
    }

    /**
     * Every setContentView variant notifies the listener, so the fields are rebound whenever the
     * layout is replaced.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public View internalFindViewById(int viewId) {
        return findViewById(viewId);
    }

    /**
     * initViews runs last because it reads toolbar and loadButton, which must already be assigned.
     * If there is no load_button, no click listener is set.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        container = ((FrameLayout) hasViews.internalFindViewById(R.id.main_container));
        AppCompatButton button = ((AppCompatButton) hasViews.internalFindViewById(R.id.load_button));
        loadButton = button;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddSocialNetworkPhotoActivity_.this.onLoadClicked(((AppCompatButton) view));
                }
            }
            );
        }
        initViews();
    }

    /**
     * The toolbar home arrow goes through goBack, so it behaves exactly like Back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            goBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static IntentBuilder_ intentFor(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;

        /**
         * fragment is dereferenced here, so it must not be null.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddSocialNetworkPhotoActivity_.class);
            this.fragment = fragment;
        }

        /**
         * With a fragment, the result returns to that fragment. With a context that is not an
         * Activity, a plain start is used and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
