/*
 * Gives the coupon result dialog its layout, reads its coupon argument, binds its views and wires
 * its two close buttons. onCreate installs this instance's notifier around super.onCreate; init_
 * registers this object as the listener and loads the coupon. onCreateView inflates the layout
 * unless the parent already returned a view, and onViewCreated fires the notifier. onViewChanged
 * then binds the four views, attaches the click listeners and renders the coupon. onDestroyView
 * drops the view references.
 */
package com.bratevan.net.ui.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import arab.dating.app.ahlam.net.R;

import belrevia.core.utils.rest.models.CouponModel;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.parceler.Parcels;

public final class ResultCouponActivateDialogFragment_
    extends ResultCouponActivateDialogFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Each fragment has its own notifier, so only this instance is told when its view is created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set in onCreateView and cleared in onDestroyView; while it is null, every
     * internalFindViewById lookup returns null.
     */
    private View rootView;

    /**
     * Used as builder().coupon(model).build(); leaving out coupon gives a dialog with a null
     * coupon.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous global notifier is restored after super.onCreate, so registration affects
        // only this fragment's creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The coupon is read before super.onCreate, so it is already set by the time onViewChanged
        // calls showCouponResult.
        loadCouponArgument();
    }

    @Override
    public View internalFindViewById(int id) {
        // Before the view exists, or after onDestroyView() clears it, every lookup returns null.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying here triggers onViewChanged, which runs once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Inflated with attachToRoot false because the dialog fragment attaches the returned
            // view itself.
            rootView = inflater.inflate(R.layout.fragment_dialog_result_coupon_activate, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This drops the references to the destroyed view hierarchy. onViewChanged rebinds them for
        // a new view.
        rootView = null;
        illustrationImage = null;
        messageText = null;
        successButton = null;
        errorButton = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must match the cast type, or a ClassCastException is thrown; a missing id leaves
        // the field null.
        illustrationImage = (ImageView) hasViews.internalFindViewById(R.id.illustration_image);
        messageText = (TextView) hasViews.internalFindViewById(R.id.message_text_view);
        successButton = (AppCompatButton) hasViews.internalFindViewById(R.id.close_button_success);
        errorButton = (AppCompatButton) hasViews.internalFindViewById(R.id.close_button_error);
        {
            // The button is looked up again rather than reusing successButton; if it is absent, no
            // click listener is attached.
            View view = hasViews.internalFindViewById(R.id.close_button_success);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ResultCouponActivateDialogFragment_.this.dismissSuccess();
                    }

                }
                );
            }
        }
        {
            // Same for the error button: its click goes to dismissError, and from there to the
            // presenter.
            View view = hasViews.internalFindViewById(R.id.close_button_error);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ResultCouponActivateDialogFragment_.this.dismissError();
                    }

                }
                );
            }
        }
        // Called last, once all four views are bound; the coupon was already loaded in init_,
        // before super.onCreate.
        showCouponResult();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ResultCouponActivateDialogFragment>
    {

        public ResultCouponActivateDialogFragment build() {
            // Returning the subclass is what makes the argument loading and view binding happen;
            // args holds whatever coupon() stored.
            ResultCouponActivateDialogFragment_ fragment_ = new ResultCouponActivateDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ coupon(CouponModel coupon) {
            // The key must match loadCouponArgument. The model is wrapped with Parcels here and
            // unwrapped with Parcels.unwrap there.
            args.putParcelable("couponModel", Parcels.wrap(coupon));
            // Returns the builder itself, so calls can be chained before build().
            return this;
        }
    }

    private void loadCouponArgument() {
        final Bundle args = getArguments();
        // If the arguments or the key are missing, coupon is left unchanged, which is null for a
        // new instance.
        if ((args!= null)) {
            if (args.containsKey("couponModel")) {
                // Parcels.unwrap returns the wrapped model, which is cast back to CouponModel.
                coupon = ((CouponModel) Parcels.unwrap(args.getParcelable("couponModel")));
            }
        }
    }

}
