/*
 * Creates PropertyListSelectCarFragment with the manufacturer list and, optionally, one
 * manufacturer, and binds its list. The builder wraps both with Parcels into the arguments.
 * onCreate unwraps them into the parent's fields before the parent's onCreate runs. onViewCreated
 * then triggers onViewChanged, which finds list_view and calls setupList. Leaving out manufacturer
 * makes the fragment show the manufacturer level.
 */
package com.bratevan.net.ui.fragments.extparams;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import arab.dating.app.ahlam.net.R;

import belrevia.core.utils.domain.models.my_profile.automobile.Manufacturer;

import java.util.List;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.parceler.Parcels;

/**
 * Reads the arguments into the parent's fields and binds fragment_property_list_select_car.
 */
public final class PropertyListSelectCarFragment_ extends PropertyListSelectCarFragment implements HasViews, OnViewChangedListener {

    /**
     * This fragment is registered on it in onCreate. Each onViewCreated notifies it, so setupList
     * rebuilds the list whenever the view is recreated.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ newBuilder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installed first so the register call below attaches to it; the earlier notifier is
        // restored once the parent's onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Bundle args_ = getArguments();
        // Without arguments both fields stay null.
        if (args_ != null) {
            manufacturers = Parcels.unwrap(args_.getParcelable("manufacturers"));
            manufacturer = Parcels.unwrap(args_.getParcelable("manufacturer"));
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the parent gives no view, the layout is inflated without attaching, and the
        // container adds it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_property_list_select_car, container, false);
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
        // Clears the view references when the hierarchy goes, so internalFindViewById returns null
        // until the next onCreateView.
        contentView_ = null;
        listView = null;
    }

    @Override
    public View internalFindViewById(int id) {
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = (ListView) hasViews.internalFindViewById(R.id.list_view);
        setupList();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PropertyListSelectCarFragment> {

        @Override
        public PropertyListSelectCarFragment build() {
            PropertyListSelectCarFragment_ fragment_ = new PropertyListSelectCarFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Takes a raw List, but the fragment reads it back as List<Manufacturer>, so the items
         * must be Manufacturer objects that Parcels can wrap.
         */
        public FragmentBuilder_ manufacturers(List manufacturers) {
            args.putParcelable("manufacturers", Parcels.wrap(manufacturers));
            return this;
        }

        public FragmentBuilder_ manufacturer(Manufacturer manufacturer) {
            args.putParcelable("manufacturer", Parcels.wrap(manufacturer));
            return this;
        }
    }
}
