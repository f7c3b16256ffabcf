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

/**
 * This subclass binds the result views and buttons and reads the coupon from the fragment
 * arguments.
 */
public final class ResultCouponActivateDialogFragment_
    extends ResultCouponActivateDialogFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void l4(Bundle savedInstanceState) {
        // onViewChangedNotifier_ is swapped in only while init_ registers this fragment, then the
        // previous notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.c(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.l4(savedInstanceState);
        OnViewChangedNotifier.c(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.b(this);
        // The coupon is read before super.l4, so it is already set by the time x2 calls
        // showCouponResult.
        loadCouponArgument();
    }

    @Override
    public View C(int id) {
        // Before the view exists, or after s4() clears it, every lookup returns null.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public void K4(View view, Bundle savedInstanceState) {
        super.K4(view, savedInstanceState);
        // Notifying here triggers x2, which runs once the view exists.
        onViewChangedNotifier_.a(this);
    }

    @Override
    public View p4(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.p4(inflater, container, savedInstanceState);
        if (rootView == null) {
            // The layout is inflated only when the parent supplies no view. Attaching it is left
            // to the caller.
            rootView = inflater.inflate(R.layout.fragment_dialog_result_coupon_activate, container, false);
        }
        return rootView;
    }

    @Override
    public void s4() {
        super.s4();
        // This drops the references to the destroyed view hierarchy. x2 rebinds them for a new
        // view.
        rootView = null;
        illustrationImage = null;
        messageText = null;
        successButton = null;
        errorButton = null;
    }

    @Override
    public void x2(HasViews hasViews) {
        // All four fields are bound before showCouponResult uses them. A missing id leaves its
        // field null.
        illustrationImage = (ImageView) hasViews.C(R.id.illustration_image);
        messageText = (TextView) hasViews.C(R.id.message_text_view);
        successButton = (AppCompatButton) hasViews.C(R.id.close_button_success);
        errorButton = (AppCompatButton) hasViews.C(R.id.close_button_error);
        {
            // Each close button reports separately, so the presenter can react differently to a
            // success and to an error.
            View view = hasViews.C(R.id.close_button_success);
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
            View view = hasViews.C(R.id.close_button_error);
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
        // This must stay after the bindings above, because showCouponResult writes to all four
        // views.
        showCouponResult();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ResultCouponActivateDialogFragment>
    {

        public ResultCouponActivateDialogFragment a() {
            ResultCouponActivateDialogFragment_ fragment_ = new ResultCouponActivateDialogFragment_();
            fragment_.y5(a);
            return fragment_;
        }

        public FragmentBuilder_ coupon(CouponModel coupon) {
            // The key must match loadCouponArgument. The model is wrapped with Parcels here and
            // unwrapped with Parcels.a there.
            a.putParcelable("couponModel", Parcels.c(coupon));
            return this;
        }
    }

    private void loadCouponArgument() {
        final Bundle args = c3();
        // With missing arguments or a missing key, coupon stays null and showCouponResult changes
        // nothing.
        if ((args!= null)) {
            if (args.containsKey("couponModel")) {
                coupon = ((CouponModel) Parcels.a(args.getParcelable("couponModel")));
            }
        }
    }

}
