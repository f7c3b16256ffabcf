/*
 * Binds the answered-polls fragment's views and hands control to its initViews. onCreate registers
 * this object on its own notifier; after the view is created, onViewCreated fires it, and
 * onViewChanged looks up the swipe layout, recycler, dot progress bar and placeholder by id before
 * calling initViews. Lookups read rootView, which exists only from onCreateView to onDestroyView.
 */
package com.bratevan.net.presentation.main.polls;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import arab.dating.app.ahlam.net.R;

import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.bratevan.net.ui.views.EmptyListPlaceholderView;
import com.bratevan.net.ui.views.LoadingRecyclerView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AnsweredPollsFragment_ extends AnsweredPollsFragment
        implements HasViews, OnViewChangedListener {

    private View rootView;

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    private void initAfterCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View internalFindViewById(int id) {
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Swaps in this fragment's notifier around initAfterCreate and super.onCreate so the listener
        // registers on it, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        initAfterCreate(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the parent supplies a view it is used; otherwise fragment_answered_polls is inflated
        // without attaching, leaving attachment to the fragment system.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_answered_polls, container, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // Fields are nulled after super.onDestroyView, so view lookups return null and code that
        // null-checks them, such as loadMore and setRefreshing, stops touching the old views.
        super.onDestroyView();
        this.rootView = null;
        this.swipeRefreshLayout = null;
        this.recyclerView = null;
        this.progressBar = null;
        this.placeholderView = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.swipeRefreshLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipe_refresh_layout);
        this.recyclerView = (LoadingRecyclerView) hasViews.internalFindViewById(R.id.recycler_view);
        this.progressBar = (DotProgressBar) hasViews.internalFindViewById(R.id.dot_progress_bar);
        this.placeholderView = (EmptyListPlaceholderView) hasViews.internalFindViewById(R.id.empty_placeholder_view);
        // initViews runs last because it calls methods on all four fields just assigned.
        initViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AnsweredPollsFragment> {

        @Override
        public AnsweredPollsFragment build() {
            // build returns this subclass with the builder's arguments, so the view binding above
            // takes effect.
            AnsweredPollsFragment_ fragment_ = new AnsweredPollsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
