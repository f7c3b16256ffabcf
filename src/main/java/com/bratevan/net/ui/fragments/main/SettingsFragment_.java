/*
 * Adds the layout, view binding and one click handler to SettingsFragment. onCreate puts this
 * fragment's own view-change notifier in place while it injects the category adapter and runs the
 * base onCreate, then puts the previous notifier back. onCreateView inflates fragment_settings
 * when the base class returns no view. onViewCreated then fires the notifier, and onViewChanged
 * binds the toolbar, permission layout and list before calling initViews. onDestroyView clears
 * those fields, so they hold views only between view creation and destruction.
 */
package com.bratevan.net.ui.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.adapters.SettingsCategoryAdapter_;

import belrevia.core.utils.presentation.common.CustomToolbarView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsFragment_
        extends SettingsFragment
        implements HasViews, OnViewChangedListener
{
    /**
     * Builds a SettingsFragment_ that carries whatever arguments were put into the builder's
     * bundle.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, SettingsFragment>
    {


        public SettingsFragment build() {
            SettingsFragment_ fragment_ = new SettingsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    private View rootView_;

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap sends the registration made in injectDependencies to this instance's notifier,
        // and putting the old notifier back keeps it apart from other fragments.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void injectDependencies(Bundle savedInstanceState_) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter is created from the activity during onCreate, before any view exists, so
        // initViews can already use it.
        categoryAdapter = SettingsCategoryAdapter_.getInstance_(getActivity());
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflation happens only when the base class returns null; attachToRoot is false because
        // the fragment manager attaches the view itself.
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.fragment_settings, container, false);
        }
        return rootView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once this is null, internalFindViewById returns null until a new view is created.
        rootView_ = null;
        toolbar = null;
        permissionLayout = null;
        recyclerView = null;
    }

    @Override
    public View internalFindViewById(int id) {
        return ((rootView_ == null)?null:rootView_.findViewById(id));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewChanged runs only here, once the view hierarchy exists.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 gets extra handling here, and it refreshes the permissions; other
        // codes go only to the base class.
        switch (requestCode) {
            case 1:
                refreshPermissions();
                break;
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is not in the layout, and casting null does not throw.
        toolbar = ((CustomToolbarView) hasViews.internalFindViewById(R.id.toolbar));
        permissionLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.geolocation_layout));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        {
            View view = hasViews.internalFindViewById(R.id.enable_geolocation_button);
            // The listener is attached only when the layout has the button.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        requestLocationPermission();
                    }

                }
                );
            }
        }
        // initViews runs last, so all three fields are bound before it reads them.
        initViews();
    }	
}
