/*
 * Adds view binding and argument handling to PollDetailsFragment. The builder stores pollData,
 * wrapped with Parceler, and alreadyAnswered in the arguments. onCreate installs this fragment's
 * notifier while init_ reads those arguments back, obtains both adapters and restores noFill.
 * onCreateView keeps the root view, inflating activity_poll_details when the parent returns none.
 * onViewCreated leads to onViewChanged, which binds twelve views and calls setupViews.
 * onSaveInstanceState stores noFill so that the error state survives recreation.
 */
package com.bratevan.net.presentation.main.polls;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import arab.dating.app.ahlam.net.R;

import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.bratevan.net.adapters.MembersCarouselAdapter_;
import com.bratevan.net.adapters.PollAnswersAdapter_;
import com.bratevan.net.ui.views.EmptyListPlaceholderView;
import com.bratevan.net.ui.views.PollAnswerMatchesView;
import com.bratevan.net.ui.views.PollDetailsView;
import com.bratevan.net.ui.views.temporary_fixes.NestedScrollViewClickFixed;

import belrevia.core.utils.rest.models.memberpolls.PollData;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.parceler.Parcels;

public final class PollDetailsFragment_ extends PollDetailsFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Each instance owns its notifier, installed only for the duration of onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();
    /**
     * Root view from onCreateView. Lookups return null while it is unset.
     */
    private View contentView_;

    /**
     * init_ runs before super.onCreate, so the arguments, both adapters and noFill are set before the
     * parent's onCreate body runs.
     */
    private void init_(final Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreFragmentArguments_();
        // Both adapters come from getInstance_ with the hosting activity, before super.onCreate
        // runs.
        answersAdapter = PollAnswersAdapter_.getInstance_(getActivity());
        membersAdapter = MembersCarouselAdapter_.getInstance_(getActivity());
        restoreNoFill(savedInstanceState);
    }

    /**
     * Entry point for creating this fragment with arguments.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public View internalFindViewById(final int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        OnViewChangedNotifier onViewChangedNotifier_previous =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_previous);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated with attachToRoot false. The fragment manager adds the view to the
            // container.
            contentView_ = inflater.inflate(R.layout.activity_poll_details, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields lets the null check in setupPhotoOffset's pending listener see
        // that the view is gone.
        contentView_ = null;
        toolbar = null;
        appBarLayout = null;
        collapsingToolbar = null;
        collapseContentLayout = null;
        nestedScrollView = null;
        rootScrollingLayout = null;
        progressBar = null;
        pollPhotoImage = null;
        pollTitleText = null;
        pollDetailsView = null;
        pollAnswerMatchesView = null;
        emptyPlaceholderView = null;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in restoreNoFill.
        outState.putBoolean("noFill", noFill);
    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        // Each cast assumes the layout's view with that id has that type. setupViews runs last
        // because it uses every bound field.
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        appBarLayout = (AppBarLayout) hasViews.internalFindViewById(R.id.appbar);
        collapsingToolbar = (CollapsingToolbarLayout) hasViews.internalFindViewById(R.id.collapsing_toolbar);
        collapseContentLayout = (ConstraintLayout) hasViews.internalFindViewById(R.id.collapse_content_layout);
        nestedScrollView = (NestedScrollViewClickFixed) hasViews.internalFindViewById(R.id.nested_scroll_view);
        rootScrollingLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.root_scrolling_layout);
        progressBar = (DotProgressBar) hasViews.internalFindViewById(R.id.dot_progress_bar);
        pollPhotoImage = (AppCompatImageView) hasViews.internalFindViewById(R.id.poll_photo_image);
        pollTitleText = (TextView) hasViews.internalFindViewById(R.id.poll_title_text);
        pollDetailsView = (PollDetailsView) hasViews.internalFindViewById(R.id.poll_details_view);
        pollAnswerMatchesView = (PollAnswerMatchesView) hasViews.internalFindViewById(R.id.poll_answer_matches_view);
        emptyPlaceholderView = (EmptyListPlaceholderView) hasViews.internalFindViewById(R.id.empty_placeholder_view);
        setupViews();
    }

    private void restoreFragmentArguments_() {
        final Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("pollData")) {
                // Parcels.unwrap reverses the wrap in setPollData. A missing key leaves pollData
                // null.
                pollData = Parcels.unwrap(args.getParcelable("pollData"));
            }
            if (args.containsKey("alreadyAnswered")) {
                alreadyAnswered = args.getBoolean("alreadyAnswered");
            }
        }
    }

    private void restoreNoFill(Bundle savedInstanceState) {
        // On first creation there is no saved state, so noFill keeps its default of false.
        if (savedInstanceState == null)
            return;
        noFill = savedInstanceState.getBoolean("noFill");
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PollDetailsFragment> {

        public FragmentBuilder_ setAlreadyAnswered(boolean alreadyAnswered) {
            args.putBoolean("alreadyAnswered", alreadyAnswered);
            return this;
        }

        public PollDetailsFragment build() {
            final PollDetailsFragment_ fragment_ = new PollDetailsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ setPollData(PollData pollData) {
            // Parcels.wrap turns PollData into a Parcelable that can be put into the arguments
            // Bundle.
            args.putParcelable("pollData", Parcels.wrap(pollData));
            return this;
        }
    }
}
