/*
 * Generated companion that connects the country code list fragment to the Android lifecycle.
 * onCreate reads the list from the arguments, creates the adapter and registers this object with
 * its own view notifier. onCreateView then inflates the layout. onViewCreated fires onViewChanged,
 * which binds the views, attaches the search listener and calls setupRecyclerView last.
 * FragmentBuilder_ creates an instance with the list already stored in its arguments.
 */
package com.bratevan.net.ui.fragments.phoneverify;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.adapters.CountryPhoneCodeListAdapter_;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CountryPhoneCodeListFragment_ extends CountryPhoneCodeListFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CountryPhoneCodeListFragment_() {
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public View internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so any lookup made at those
        // times binds null.
        if (rootView_ == null) {
            return null;
        }
        return rootView_.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectArguments();
        // The adapter is created here, before any view exists, because setupRecyclerView expects
        // it to be set already.
        adapter = CountryPhoneCodeListAdapter_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this fragment's own one so that
        // registerOnViewChangedListener in init_ adds this fragment to it. The previous notifier
        // is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so countryCodes and the adapter are filled before the
        // base class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the base class returns no view of its own.
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.fragment_country_phone_code_list, container, false);
        }
        return rootView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references so the detached view tree is not kept. The next
        // onViewChanged binds them again.
        rootView_ = null;
        recyclerView = null;
        errorText = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = hasViews.internalFindViewById(R.id.recycler_view);
        errorText = hasViews.internalFindViewById(R.id.error_text);
        {
            TextView view = hasViews.internalFindViewById(R.id.find_edit_text);
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable arg0) {
                        // Each finished edit sends the whole current search text to the presenter.
                        CountryPhoneCodeListFragment_.this.onSearchTextChanged(arg0);
                    }

                });
            }
        }
        // Runs last because it uses recyclerView, which is bound just above.
        setupRecyclerView();
    }

    private void injectArguments() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey("phoneCodeList")) {
                // The list is carried through the Bundle as a Serializable. If the key is absent,
                // countryCodes stays null.
                countryCodes = ((ArrayList) args.getSerializable("phoneCodeList"));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CountryPhoneCodeListFragment>
    {


        @Override
        public CountryPhoneCodeListFragment build() {
            // The arguments go into the fragment's Bundle, so a fragment the system recreates gets
            // the same list.
            CountryPhoneCodeListFragment_ fragment_ = new CountryPhoneCodeListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ withPhoneCodeList(ArrayList phoneCodeList) {
            args.putSerializable("phoneCodeList", phoneCodeList);
            return this;
        }

    }

}
