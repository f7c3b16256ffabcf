/*
 * Binds PleaseWaitFragment to its layout and views. onCreate reads the "startAnimation" argument
 * and registers this object on a per-instance notifier; onCreateView inflates fragment_please_wait
 * when the superclass returns no view; onViewCreated fires the notifier, which calls onViewChanged
 * to bind the Ring progress bar and run initViews. onDestroyView clears the view references so the
 * next view lifecycle binds them again.
 */
package com.bratevan.net.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.ui.views.Ring;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PleaseWaitFragment_
    extends PleaseWaitFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; listeners registered during onCreate attach to it, and onViewCreated
     * fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    public PleaseWaitFragment_() {
    }

    private void injectAndReadArgs(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args!= null) {
            // A missing key leaves startAnimation at whatever value the superclass gave it.
            if (args.containsKey("startAnimation")) {
                this.startAnimation = args.getBoolean("startAnimation");
            }
        }
    }

    @Override
    public View internalFindViewById(int id) {
        // Once onDestroyView has cleared rootView, lookups return null instead of searching a discarded view.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's so that the registration in
        // injectAndReadArgs attaches here, then the previous one is restored so fragments created
        // afterwards are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectAndReadArgs(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass is kept; the layout is inflated only when it returns
        // null, without attaching, since the container adds the fragment's view itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_please_wait, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        progressBar = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs from onViewCreated, so the view is looked up in the freshly set rootView and
        // initViews sees progressBar already bound.
        progressBar = ((Ring) hasViews.internalFindViewById(R.id.progress_bar));
        initViews();
    }

    @SuppressWarnings("unused")
    public static class FragmentBuilder_
        extends FragmentBuilder<PleaseWaitFragment_.FragmentBuilder_, PleaseWaitFragment>
    {

        @Override
        public PleaseWaitFragment build() {
            PleaseWaitFragment_ fragment_ = new PleaseWaitFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
