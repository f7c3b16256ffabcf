/*
 * Generated companion that connects the verification code fragment to the Android lifecycle.
 * onCreate reads the country code and phone number from the arguments and registers this object
 * with its own view notifier. onCreateView inflates the layout. onViewCreated fires onViewChanged,
 * which binds the five views, sets the two click handlers and then calls setupViews.
 * FragmentBuilder_ creates an instance with both strings stored in its arguments.
 */
package com.bratevan.net.ui.fragments.phoneverify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import arab.dating.app.ahlam.net.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EnterVerifyCodeFragment_ extends EnterVerifyCodeFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EnterVerifyCodeFragment_() {
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public View internalFindViewById(int id) {
        // Returns null when no view exists yet or after it has been destroyed, so bindings made at
        // those times are null.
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
        // The arguments must be in the fields before super.onCreate, because createPresenter reads
        // them.
        injectArguments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current only for the duration of onCreate, so the
        // registration in init_ goes to it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout only if the base class returns no view.
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.fragment_enter_verify_code, container, false);
        }
        return rootView_;
    }

    @Override
    public void onDestroyView() {
        // super.onDestroyView runs first so the base class can dispose the verify button before
        // its reference is cleared here.
        super.onDestroyView();
        rootView_ = null;
        phoneNumberText = null;
        enterCodeView = null;
        verifyButton = null;
        retryTimerText = null;
        progressBar = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        phoneNumberText = hasViews.internalFindViewById(R.id.phone_number_text);
        enterCodeView = hasViews.internalFindViewById(R.id.phone_verify_enter_code_view);
        verifyButton = hasViews.internalFindViewById(R.id.verify_phone_number_button);
        retryTimerText = hasViews.internalFindViewById(R.id.retry_send_code_timer_title_text);
        progressBar = hasViews.internalFindViewById(R.id.dot_progress_bar);
        {
            // Tapping the verify button submits whatever the code view holds at that moment.
            View view = this.verifyButton;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        EnterVerifyCodeFragment_.this.submitCode();
                    }

                });
            }
        }
        {
            // Tapping the timer text requests a new code. Whether taps register is controlled by
            // setClickable in updateResendTimer.
            View view = this.retryTimerText;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        EnterVerifyCodeFragment_.this.resendCode();
                    }

                });
            }
        }
        // Runs after every binding above, because setupViews uses phoneNumberText, enterCodeView
        // and verifyButton.
        setupViews();
    }

    private void injectArguments() {
        Bundle args = getArguments();
        if (args!= null) {
            // The country code is stored under the key "ccode", which must match withCountryCode
            // in the builder.
            if (args.containsKey("ccode")) {
                countryCode = args.getString("ccode");
            }
            if (args.containsKey("phoneNumber")) {
                phoneNumber = args.getString("phoneNumber");
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, EnterVerifyCodeFragment>
    {


        @Override
        public EnterVerifyCodeFragment build() {
            // Builds the generated subclass so the lifecycle wiring above applies, and attaches
            // the collected arguments.
            EnterVerifyCodeFragment_ fragment_ = new EnterVerifyCodeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ withCountryCode(String countryCode) {
            args.putString("ccode", countryCode);
            return this;
        }

        public FragmentBuilder_ withPhoneNumber(String phoneNumber) {
            args.putString("phoneNumber", phoneNumber);
            return this;
        }

    }

}
