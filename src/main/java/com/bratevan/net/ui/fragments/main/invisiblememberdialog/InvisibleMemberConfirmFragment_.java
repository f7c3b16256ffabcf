/*
 * Gives InvisibleMemberConfirmFragment its arguments, dependencies and views. The builder's
 * withCost wraps an InvisibleCost with Parcels under the key "invisibleCost". onCreate unwraps
 * that value into cost and takes userCommand from the application, both before the base onCreate
 * runs. After onCreateView inflates fragment_invisible_member_confirm, onViewCreated fires the
 * notifier, and onViewChanged binds seven views and calls setupLayoutListener, which first renders
 * the cost. onDestroyView nulls those view fields again.
 */
package com.bratevan.net.ui.fragments.main.invisiblememberdialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import arab.dating.app.ahlam.net.R;

import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.bratevan.net.BrateVanApplication;

import belrevia.core.utils.domain.models.my_profile.payments.InvisibleCost;
import com.bratevan.net.presentation.common.views.IconButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.parceler.Parcels;

public final class InvisibleMemberConfirmFragment_
        extends InvisibleMemberConfirmFragment
        implements HasViews, OnViewChangedListener
{
    /**
     * Used by the dialog as builder().withCost(cost).build().
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, InvisibleMemberConfirmFragment>
    {


        public InvisibleMemberConfirmFragment build() {
            InvisibleMemberConfirmFragment_ fragment_ = new InvisibleMemberConfirmFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * The key has to match the one read in loadCostArgument; Parcels.wrap turns the model into
         * a Parcelable so it fits in the bundle.
         */
        public FragmentBuilder_ withCost(InvisibleCost cost) {
            args.putParcelable("invisibleCost", Parcels.wrap(cost));
            return this;
        }

    }
    private View rootView_;

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While the notifier is swapped in, registrations go to this instance, and the previous
        // notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void injectDependencies(Bundle savedInstanceState_) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The cost is read in onCreate, so it is already in place when the views are bound.
        loadCostArgument();
        // userCommand is set before any view callback, because bindCost and updateActionButton
        // read it.
        userCommand = BrateVanApplication.getUserCommand();
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.fragment_invisible_member_confirm, container, false);
        }
        return rootView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView_ = null;
        // The view fields hold views only between onViewChanged and this point.
        rootView = null;
        serviceNameText = null;
        valuePriceText = null;
        valueCashText = null;
        warningText = null;
        actionButton = null;
        dotProgressBar = null;
    }

    @Override
    public View internalFindViewById(int id) {
        // Returns null when no view exists, so lookups made before onCreateView or after
        // onDestroyView find nothing.
        return ((rootView_ == null)?null:rootView_.findViewById(id));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rootView = ((ConstraintLayout) hasViews.internalFindViewById(R.id.root_view));
        serviceNameText = ((TextView) hasViews.internalFindViewById(R.id.service_name_text));
        valuePriceText = ((TextView) hasViews.internalFindViewById(R.id.value_price_text));
        valueCashText = ((TextView) hasViews.internalFindViewById(R.id.value_cash_text));
        warningText = ((TextView) hasViews.internalFindViewById(R.id.warning_text));
        actionButton = ((IconButton) hasViews.internalFindViewById(R.id.action_button));
        dotProgressBar = ((DotProgressBar) hasViews.internalFindViewById(R.id.dot_progress_bar));
        // This runs after all seven views are assigned, because setupLayoutListener calls
        // bindCost, which writes to the text views and the button.
        setupLayoutListener();
    }	

    private void loadCostArgument() {
        Bundle args_ = getArguments();
        // If the arguments or the key are missing, cost stays null and nothing is rendered.
        if (args_ != null) {
            if (args_.containsKey("invisibleCost")) {
                cost = Parcels.unwrap(args_.getParcelable("invisibleCost"));
            }
        }
    }

    public static InvisibleMemberConfirmFragment_.FragmentBuilder_ builder() {
        return new InvisibleMemberConfirmFragment_.FragmentBuilder_();
    }
}
