/*
 * Adds the layout and view binding to InvisibleMemberDialogFragment. onCreate registers this
 * fragment with its own view-change notifier around the base onCreate. onCreateView inflates
 * fragment_dialog_invisible_member when the base class returns no view. onViewCreated then
 * triggers onViewChanged, which binds the header and the child container and calls
 * showInfoFragment. onDestroyView clears both fields.
 */
package com.bratevan.net.ui.fragments.main.invisiblememberdialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import arab.dating.app.ahlam.net.R;

import belrevia.core.utils.presentation.common.HeaderDialogView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InvisibleMemberDialogFragment_
        extends InvisibleMemberDialogFragment
        implements HasViews, OnViewChangedListener
{


    private View rootView_;

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void injectDependencies(Bundle savedInstanceState_) {
        // No fields are injected here, because the dialog's dependencies are injected in
        // createPresenter.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.fragment_dialog_invisible_member, container, false);
        }
        return rootView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView_ = null;
        headerView = null;
        fragmentContainer = null;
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
        headerView = ((HeaderDialogView) hasViews.internalFindViewById(R.id.header_layout));
        fragmentContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.container_fragment));
        // showInfoFragment needs the container's id and the header, so it runs after both are
        // bound; it runs again each time the view is recreated.
        showInfoFragment();
    }	

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, InvisibleMemberDialogFragment> {

        /**
         * Builds an InvisibleMemberDialogFragment_ that carries the builder's argument bundle.
         */
        public InvisibleMemberDialogFragment build() {
            InvisibleMemberDialogFragment_ fragment_ = new InvisibleMemberDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
