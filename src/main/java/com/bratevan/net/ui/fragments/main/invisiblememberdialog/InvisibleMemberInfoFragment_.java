/*
 * Adds the adapter, layout and view binding to InvisibleMemberInfoFragment. onCreate registers
 * this fragment with its own view-change notifier and creates pricesAdapter from the activity
 * before the base onCreate runs. onCreateView inflates fragment_invisible_member_info when the
 * base class returns no view. onViewCreated then triggers onViewChanged, which binds the progress
 * bar, message text and price list and calls showIntroMessage. onDestroyView clears the view
 * fields but keeps the adapter.
 */
package com.bratevan.net.ui.fragments.main.invisiblememberdialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.adapters.InvisibleMemberServicePricesAdapter_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InvisibleMemberInfoFragment_
        extends InvisibleMemberInfoFragment
        implements HasViews, OnViewChangedListener
{

    private View rootView_;

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While the notifier is swapped in, the registration goes to this instance, and the
        // previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void injectDependencies(Bundle savedInstanceState_) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter is created in onCreate, before any view, so setupPricesList and
        // onPricesChanged can use it.
        pricesAdapter = InvisibleMemberServicePricesAdapter_.getInstance_(getActivity());
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            // The layout is inflated only when the base class returns null, with attachToRoot
            // false.
            rootView_ = inflater.inflate(R.layout.fragment_invisible_member_info, container, false);
        }
        return rootView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // pricesAdapter is not cleared, so it outlives the view and is reused if the view is
        // created again.
        rootView_ = null;
        progressBar = null;
        messageText = null;
        pricesList = null;
    }

    @Override
    public View internalFindViewById(int id) {
        // Returns null when no view exists.
        return ((rootView_ == null)?null:rootView_.findViewById(id));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_bar));
        messageText = ((TextView) hasViews.internalFindViewById(R.id.message_text_view));
        pricesList = ((ListView) hasViews.internalFindViewById(R.id.service_prices_list_view));
        // showIntroMessage writes to messageText and fills pricesList, so it runs only after both
        // are bound.
        showIntroMessage();
    }	

    /**
     * The dialog's showInfoFragment uses this as builder().build().
     */
    public static InvisibleMemberInfoFragment_.FragmentBuilder_ builder() {
        return new InvisibleMemberInfoFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, InvisibleMemberInfoFragment>
    {


        /**
         * Builds an InvisibleMemberInfoFragment_ that carries the builder's argument bundle.
         */
        public InvisibleMemberInfoFragment build() {
            InvisibleMemberInfoFragment_ fragment_ = new InvisibleMemberInfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}
