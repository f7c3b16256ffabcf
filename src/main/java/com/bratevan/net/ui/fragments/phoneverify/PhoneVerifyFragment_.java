/*
 * Generated companion that connects the phone entry fragment to the Android lifecycle. onCreate
 * unpacks the selected country, phone number and mode from the arguments and registers this object
 * with its own view notifier. onCreateView inflates the layout. onViewCreated fires onViewChanged,
 * which binds the six views, attaches the country and button click handlers and the digit-count
 * watcher, and finally calls setupPhoneInput. FragmentBuilder_ is how callers create an instance
 * with those three arguments.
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

import belrevia.core.utils.rest.models.phoneverify.CountryPhoneCode;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.parceler.Parcels;

public final class PhoneVerifyFragment_ extends PhoneVerifyFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PhoneVerifyFragment_() {
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public View internalFindViewById(int id) {
        // Returns null while no view exists, so bindings made before onCreateView or after
        // onDestroyView are null.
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
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this fragment's own one, so the registration inside
        // init_ targets it. The previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate so selectedPhoneCode, phoneNumber and mode
        // are ready before the base class and the views use them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only if the base class returns no view.
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.fragment_phone_verify, container, false);
        }
        return rootView_;
    }

    @Override
    public void onDestroyView() {
        // super.onDestroyView runs first so the base class can dispose getCodeButton while it is
        // still bound. Every view reference is then dropped.
        super.onDestroyView();
        rootView_ = null;
        flagIcon = null;
        countryNameText = null;
        phoneCodeText = null;
        phoneNumberInput = null;
        getCodeButton = null;
        additionalInfoText = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        flagIcon = hasViews.internalFindViewById(R.id.flag_icon_image);
        countryNameText = hasViews.internalFindViewById(R.id.country_name_text);
        phoneCodeText = hasViews.internalFindViewById(R.id.country_phone_code_text);
        phoneNumberInput = hasViews.internalFindViewById(R.id.phone_number_edit_text);
        getCodeButton = hasViews.internalFindViewById(R.id.get_code_button);
        additionalInfoText = hasViews.internalFindViewById(R.id.additional_info_text);
        {
            // Tapping the country row asks the presenter to open the country list.
            View view = hasViews.internalFindViewById(R.id.change_country_layout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PhoneVerifyFragment_.this.requestCountryChange();
                    }

                });
            }
        }
        {
            // getCodeButton was bound just above, so the handler attaches only if that view exists
            // in the layout.
            View view = this.getCodeButton;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PhoneVerifyFragment_.this.onGetCodeClicked();
                    }

                });
            }
        }
        {
            TextView view = hasViews.internalFindViewById(R.id.phone_number_edit_text);
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Runs on every change, including the text set by setupPhoneInput, so the
                        // button state matches the initial number.
                        PhoneVerifyFragment_.this.updateButtonState(s, start, before, count);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable arg0) {
                    }

                });
            }
        }
        // Runs after the watcher is attached, so filling in the stored number also updates the
        // button.
        setupPhoneInput();
    }

    private void injectArguments() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey("selectedCountryPhoneCode")) {
                // The country travels wrapped by Parceler and is unwrapped back into a
                // CountryPhoneCode here.
                selectedPhoneCode = ((CountryPhoneCode) Parcels.unwrap(args.getParcelable("selectedCountryPhoneCode")));
            }
            if (args.containsKey("phoneNumber")) {
                phoneNumber = args.getString("phoneNumber");
            }
            if (args.containsKey("mode")) {
                // Without this key, mode keeps the int default of 0, which onGetCodeClicked treats
                // as a verify code request.
                mode = args.getInt("mode");
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, PhoneVerifyFragment>
    {


        @Override
        public PhoneVerifyFragment build() {
            // Builds the generated subclass so the lifecycle wiring above applies, and attaches
            // the collected arguments.
            PhoneVerifyFragment_ fragment_ = new PhoneVerifyFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ withSelectedPhoneCode(CountryPhoneCode selectedCountryPhoneCode) {
            // CountryPhoneCode is wrapped with Parceler so it can be stored in the Bundle as a
            // Parcelable.
            args.putParcelable("selectedCountryPhoneCode", Parcels.wrap(selectedCountryPhoneCode));
            return this;
        }

        public FragmentBuilder_ withPhoneNumber(String phoneNumber) {
            args.putString("phoneNumber", phoneNumber);
            return this;
        }

        public FragmentBuilder_ withMode(int mode) {
            args.putInt("mode", mode);
            return this;
        }

    }

}
