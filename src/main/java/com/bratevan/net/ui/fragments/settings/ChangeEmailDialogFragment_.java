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

/**
 * This subclass binds the base fragment's view fields and listeners and reads nothing from
 * arguments. Create it through builder().
 */
public final class ChangeEmailDialogFragment_
    extends ChangeEmailDialogFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        // This registers with whichever notifier is current. l4 installs onViewChangedNotifier_
        // around this call, so x2 is triggered from K4.
        OnViewChangedNotifier.b(this);
    }

    @Override
    public View C(int id) {
        // Before the view exists, or after s4() clears it, every lookup returns null and the bound
        // fields become null.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public void K4(View view, Bundle savedInstanceState) {
        super.K4(view, savedInstanceState);
        // Listeners are notified only after super.K4, so x2 binds against a view that already
        // exists.
        onViewChangedNotifier_.a(this);
    }

    @Override
    public void l4(Bundle savedInstanceState) {
        // The previous notifier is restored afterwards, so a notifier swapped in by an enclosing
        // component is not lost.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.c(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.l4(savedInstanceState);
        OnViewChangedNotifier.c(previousNotifier);
    }

    @Override
    public View p4(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.p4(inflater, container, savedInstanceState);
        if (rootView == null) {
            // The layout is inflated only when the parent supplies no view. Passing false leaves
            // attaching the view to the caller.
            rootView = inflater.inflate(R.layout.fragment_dialog_change_email, container, false);
        }
        return rootView;
    }

    @Override
    public void s4() {
        super.s4();
        // References to the destroyed hierarchy are dropped. x2 assigns them again when a new view
        // is bound.
        rootView = null;
        emailInputLayout = null;
        headerView = null;
        emailInput = null;
        submitButton = null;
    }

    @Override
    public void x2(HasViews hasViews) {
        // A missing id leaves its field null. The listener blocks below skip null views, but the
        // methods using these fields do not.
        emailInputLayout = (TextInputLayout) hasViews.C(R.id.email_text_input_layout);
        headerView = (HeaderDialogView) hasViews.C(R.id.header_layout);
        emailInput = (TextInputEditText) hasViews.C(R.id.email_text);
        submitButton = (CircularProgressButton) hasViews.C(R.id.change_email_button);
        {
            View view = hasViews.C(R.id.change_email_button);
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
            TextView view = (TextView) hasViews.C(R.id.email_text);
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable s) {
                        // Any edit clears an error set by showEmailError, so the error shows only
                        // until the user types.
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
        // This runs last because setupHeader needs headerView to be already bound.
        setupHeader();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ChangeEmailDialogFragment>
    {


        @Override
        public ChangeEmailDialogFragment a() {
            // This always builds the binding subclass and hands it the arguments the builder
            // collected.
            ChangeEmailDialogFragment_ fragment_ = new ChangeEmailDialogFragment_();
            fragment_.y5(a);
            return fragment_;
        }

    }

}
