/*
 * Creates PropertyListDefaultFragment with its inputs as arguments and binds its views.
 * FragmentBuilder_ puts each input into the argument bundle, with extParam wrapped by Parcels.
 * onCreate copies them back into the parent's fields before the parent's onCreate runs.
 * onCreateView inflates fragment_property_list_default and onViewCreated notifies; onViewChanged
 * then finds the three views and calls setupViews, so setupViews sees both arguments and views
 * set. onDestroyView drops the view references again.
 */
package com.bratevan.net.ui.fragments.extparams;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import arab.dating.app.ahlam.net.R;

import belrevia.core.utils.domain.models.my_profile.ExtParam;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.parceler.Parcels;

/**
 * Reads the arguments into the parent's fields and binds fragment_property_list_default.
 */
public final class PropertyListDefaultFragment_ extends PropertyListDefaultFragment implements HasViews, OnViewChangedListener {

    /**
     * This fragment is registered on it in onCreate. It is notified on every onViewCreated, so
     * setupViews runs again each time the view is recreated, for example on return from the back
     * stack.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ newBuilder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The register call below attaches to whichever notifier is installed, so this one goes in
        // first and the previous one comes back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate so the parent's onCreate already sees the arguments.
        injectFragmentArguments_();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments, every field keeps its Java default: null for the strings and
        // extParam, false for the flags.
        if (args_ != null) {
            selectType = args_.getString("selectType");
            extParam = Parcels.unwrap(args_.getParcelable("extParam"));
            // A missing boolean reads as false, so an unset withoutSaveRequest still means a save
            // request.
            withoutSaveRequest = args_.getBoolean("withoutSaveRequest");
            saveRequest = args_.getBoolean("saveRequest");
            editTextHint = args_.getString("editTextHint");
            editTextValue = args_.getString("editTextValue");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the parent gives no view, the layout is inflated without attaching, and the
        // container adds it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_property_list_default, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views go with the hierarchy. Clearing them keeps the fragment from holding them
        // while it has no view, and makes internalFindViewById return null.
        contentView_ = null;
        valueEditText = null;
        valuesList = null;
        saveButton = null;
    }

    @Override
    public View internalFindViewById(int id) {
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        valueEditText = (EditText) hasViews.internalFindViewById(R.id.value_edit_text);
        valuesList = (ListView) hasViews.internalFindViewById(R.id.values_list_view);
        saveButton = (Button) hasViews.internalFindViewById(R.id.save_button);
        setupViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PropertyListDefaultFragment> {

        @Override
        public PropertyListDefaultFragment build() {
            PropertyListDefaultFragment_ fragment_ = new PropertyListDefaultFragment_();
            // Returns the subclass, so the arguments get read and the layout gets bound.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ selectType(String selectType) {
            args.putString("selectType", selectType);
            return this;
        }

        public FragmentBuilder_ extParam(ExtParam extParam) {
            // ExtParam goes in wrapped by Parcels, so its class must be one Parceler can wrap.
            args.putParcelable("extParam", Parcels.wrap(extParam));
            return this;
        }

        public FragmentBuilder_ withoutSaveRequest(boolean withoutSaveRequest) {
            args.putBoolean("withoutSaveRequest", withoutSaveRequest);
            return this;
        }

        public FragmentBuilder_ saveRequest(boolean saveRequest) {
            args.putBoolean("saveRequest", saveRequest);
            return this;
        }

        public FragmentBuilder_ editTextHint(String editTextHint) {
            args.putString("editTextHint", editTextHint);
            return this;
        }

        public FragmentBuilder_ editTextValue(String editTextValue) {
            args.putString("editTextValue", editTextValue);
            return this;
        }
    }
}
