/*
 * Gives the email dialog its layout, binds its views, wires its listeners and offers a builder for
 * creating it. onCreate installs this instance's notifier around super.onCreate, so init_
 * registers this object as the listener. onCreateView inflates the layout unless the parent
 * already returned a view. onViewCreated fires the notifier, and onViewChanged looks up each view
 * by id, attaches the click and text listeners, and finally calls setupHeader. onDestroyView
 * clears every reference, so the next view is bound from scratch.
 */
package com.bratevan.net.ui.fragments.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import arab.dating.app.ahlam.net.R;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import belrevia.core.utils.presentation.common.HeaderDialogView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangeEmailDialogFragment_
    extends ChangeEmailDialogFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Each fragment has its own notifier, so notifying it reaches only listeners registered while
     * it was installed during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set in onCreateView and read by internalFindViewById; null while no view exists.
     */
    private View rootView;

    /**
     * Used as builder().build() to get an instance of this subclass with the builder's arguments
     * set.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        // This registers with whichever notifier is current. onCreate installs onViewChangedNotifier_
        // around this call, so onViewChanged is triggered from onViewCreated.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View internalFindViewById(int id) {
        // Before the view exists, or after onDestroyView() clears it, every lookup returns null and the bound
        // fields become null.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are notified only after super.onViewCreated, so onViewChanged binds against a view that already
        // exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced, which is restored after
        // super.onCreate. The order matters: install, register, run super, restore. Without the
        // restore, later registrations elsewhere would land on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Inflated with attachToRoot false because the dialog fragment attaches the returned
            // view itself.
            rootView = inflater.inflate(R.layout.fragment_dialog_change_email, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // References to the destroyed hierarchy are dropped. onViewChanged assigns them again when a new view
        // is bound.
        rootView = null;
        emailInputLayout = null;
        headerView = null;
        emailInput = null;
        submitButton = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must point to a view of the cast type, or a ClassCastException is thrown; an id
        // missing from the layout leaves the field null.
        emailInputLayout = (TextInputLayout) hasViews.internalFindViewById(R.id.email_text_input_layout);
        headerView = (HeaderDialogView) hasViews.internalFindViewById(R.id.header_layout);
        emailInput = (TextInputEditText) hasViews.internalFindViewById(R.id.email_text);
        submitButton = (CircularProgressButton) hasViews.internalFindViewById(R.id.change_email_button);
        {
            // The view is looked up again rather than reusing submitButton; if it is absent, no
            // click listener is attached.
            View view = hasViews.internalFindViewById(R.id.change_email_button);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ChangeEmailDialogFragment_.this.submitEmail();
                    }

                }
                );
            }
        }
        {
            TextView view = (TextView) hasViews.internalFindViewById(R.id.email_text);
            if (view!= null) {
                // Only afterTextChanged acts. Any edit, even one keystroke, clears the error that
                // showEmailError set.
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable s) {
                        ChangeEmailDialogFragment_.this.clearFieldError(view);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                }
                );
            }
        }
        // Runs last, after headerView has been assigned; calling it earlier would fail on a null
        // headerView.
        setupHeader();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ChangeEmailDialogFragment>
    {


        @Override
        public ChangeEmailDialogFragment build() {
            // Creating the subclass rather than the base class is what makes the view binding
            // above happen.
            ChangeEmailDialogFragment_ fragment_ = new ChangeEmailDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
