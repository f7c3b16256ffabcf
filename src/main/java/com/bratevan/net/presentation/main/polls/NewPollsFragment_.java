/*
 * Adds view binding to NewPollsFragment. onCreateView keeps the root view, inflating
 * fragment_new_polls when the parent returns none. onViewCreated then fires the notifier, and
 * onViewChanged looks up four views by id into the parent's fields before calling initViews.
 * onCreate installs this fragment's own notifier around init_ so that the listener registration
 * lands on it. onDestroyView releases the kept view, and FragmentBuilder_ creates instances that
 * carry the builder's arguments.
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

public final class NewPollsFragment_ extends NewPollsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Each instance owns its notifier. Listeners registered while it is installed during onCreate
     * are called from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned by onCreateView. internalFindViewById searches only inside it.
     */
    private View contentView_;

    /**
     * Registers on whichever notifier is installed at the time of the call, which inside onCreate
     * is onViewChangedNotifier_.
     */
    private void init_(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View internalFindViewById(int i) {
        // With no root view, every lookup yields null, so any binding done then leaves the fields
        // null.
        if (contentView_ == null) {
            return null;
        } else {
            return contentView_.findViewById(i);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Fields are bound and initViews runs only after super.onViewCreated has finished, using the view
        // kept by onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Listeners registered during init_ and super.onCreate attach to this fragment's notifier. The
        // previous notifier is put back afterwards so it is not left replaced.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    @Override
    public View onCreateView(android.view.LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        // The parent's view takes precedence. The layout is inflated with attachToRoot false
        // because the fragment manager adds the view to the container itself.
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (contentView_ == null) {
            contentView_ = layoutinflater.inflate(R.layout.fragment_new_polls, viewgroup, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, internalFindViewById returns null until onCreateView runs again, and the dropped views
        // are no longer referenced from here.
        contentView_ = null;
        swipeRefreshLayout = null;
        recyclerView = null;
        progressBar = null;
        placeholderView = null;
    }

    @Override
    public void onViewChanged(HasViews hasviews) {
        // Each cast assumes the view with that id has that type. initViews runs only after all
        // four fields are assigned.
        swipeRefreshLayout = (SwipeRefreshLayout)hasviews.internalFindViewById(R.id.swipe_refresh_layout);
        recyclerView = (LoadingRecyclerView)hasviews.internalFindViewById(R.id.recycler_view);
        progressBar = (DotProgressBar)hasviews.internalFindViewById(R.id.dot_progress_bar);
        placeholderView = (EmptyListPlaceholderView)hasviews.internalFindViewById(R.id.empty_placeholder_view);
        initViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, NewPollsFragment>
    {

        @Override
        public NewPollsFragment build() {
            // Builds the binding subclass, so the view setup above is active for fragments made
            // through the builder.
            NewPollsFragment_ fragment_ = new NewPollsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
