/*
 * Shows one poll and works with PollDetailsPresenter through the PollDetailsView callbacks. Once
 * the views are bound, setupViews configures the toolbar, app bar and placeholder, then asks the
 * presenter to load the poll. It uses the argument pollData's id and voted flag when present,
 * otherwise nulls. The presenter then calls back into showLoading/hideLoading, onPollDataLoaded,
 * showMatches or showError. Answer and button clicks call the presenter and then showContent. The
 * loading flag suppresses most clicks during a load, and noFill, set by showError, blocks dragging
 * the app bar.
 */
package com.bratevan.net.presentation.main.polls;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import arab.dating.app.ahlam.net.R;

import coil.Coil;
import coil.request.ImageRequest;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.github.terrakok.cicerone.Router;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.BrateVanApplication_;
import com.bratevan.net.adapters.MembersCarouselAdapter;
import com.bratevan.net.adapters.PollAnswersAdapter;
import com.bratevan.net.di.appscope.component.AppComponent;
import com.bratevan.net.mvp.presenters.polls.PollDetailsPresenter;
import com.bratevan.net.mvp.views.polls.PollDetailsView;
import com.bratevan.net.presentation.main.Screens;
import com.bratevan.net.ui.views.EmptyListPlaceholderView;
import com.bratevan.net.ui.views.ListViewHolderWrapper;
import com.bratevan.net.ui.views.PollAnswerMatchesView;
import com.bratevan.net.ui.views.temporary_fixes.NestedScrollViewClickFixed;

import belrevia.core.utils.domain.models.my_profile.User;
import belrevia.core.utils.presentation.adapters.ViewHolderWrapperBase;
import belrevia.core.utils.presentation.common.MvpAppCompatFragment;
import belrevia.core.utils.presentation.common.ViewHelper;
import belrevia.core.utils.presentation.common.profile.ProfileInitialData;
import belrevia.core.utils.rest.models.memberpolls.Answer;
import belrevia.core.utils.rest.models.memberpolls.MatchMembersModel;
import belrevia.core.utils.rest.models.memberpolls.PollData;
import belrevia.core.utils.rest.models.memberpolls.PollModel;

import org.androidannotations.annotations.EFragment;

@EFragment
public class PollDetailsFragment extends MvpAppCompatFragment implements PollDetailsView {

    private static final String TAG = "PollDetailsFragment";

    /**
     * Taken from the app-scoped component in onCreate. It is used to leave the screen and to open
     * member profiles.
     */
    Router router;

    @InjectPresenter
    PollDetailsPresenter presenter;

    Toolbar toolbar;

    AppBarLayout appBarLayout;

    CollapsingToolbarLayout collapsingToolbar;

    ConstraintLayout collapseContentLayout;

    NestedScrollViewClickFixed nestedScrollView;

    RelativeLayout rootScrollingLayout;

    DotProgressBar progressBar;

    AppCompatImageView pollPhotoImage;

    TextView pollTitleText;

    com.bratevan.net.ui.views.PollDetailsView pollDetailsView;

    PollAnswerMatchesView pollAnswerMatchesView;

    EmptyListPlaceholderView emptyPlaceholderView;

    /**
     * Initial poll summary, which may be null. onPollDataLoaded replaces it with the data of each
     * loaded poll.
     */
    PollData pollData;

    boolean alreadyAnswered;

    /**
     * Set by showError and read by the app bar drag callback, so after an error the bar cannot be
     * dragged open.
     */
    boolean noFill;

    /**
     * Mirrors the last setLoading call. Answer selection, answer removal and additional-info
     * clicks are ignored while it is true.
     */
    boolean loading;

    /**
     * Reused for every load. setAnswers replaces its contents before it is attached to
     * pollDetailsView.
     */
    PollAnswersAdapter answersAdapter;

    /**
     * Reused for every showMatches call, which replaces its members and its click listener.
     */
    MembersCarouselAdapter membersAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the router is available before any view callbacks use it.
        router = ((AppComponent) BrateVanApplication.getInstance().getAppScopedComponent().getComponent())
            .getRouter();
    }

    void setupViews() {
        setupToolbar();
        setupAppBar();
        setupEmptyPlaceholder();
        // The presenter learns how many match members fit in the view before any poll is
        // requested.
        presenter.setVisibleMatchesCount(pollAnswerMatchesView.getCountChildVisible());

        // When arguments supplied a poll, its photo and title show at once instead of waiting for
        // the load to finish.
        if (pollData != null) {
            loadPhoto(pollData.getPollPhoto());
            pollTitleText.setText(pollData.getPollTitle());
            // The id goes in the first argument with the second null. onAdditionalInfoClick uses
            // the opposite order.
            presenter.loadPoll(pollData.getPollId(), null, pollData.isVoted());
        } else {
            presenter.loadPoll(null, null, false);
        }

        // A multi-click on the matches view reloads the current poll.
        pollAnswerMatchesView.setOnMultiClickListener(this::reloadPoll);
    }

    private void reloadPoll() {
        // Reloads the presenter's current poll id with the voted flag true, then resets scroll and
        // expands the app bar.
        presenter.loadPoll(presenter.getPollId(), null, true);
        showContent();
    }

    void setupAppBar() {
        // A custom behavior is set only when layout params exist. The cast assumes the app bar
        // sits inside a CoordinatorLayout.
        if (appBarLayout.getLayoutParams() != null) {
            final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout
                .getLayoutParams();
            final AppBarLayout.Behavior appBarLayoutBehavior = new AppBarLayout.Behavior();

            appBarLayoutBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {

                @Override
                public boolean canDrag(AppBarLayout appBarLayout) {
                    // Dragging is allowed only while the scroll view can still scroll down
                    // (direction 1) and no error has been shown.
                    return nestedScrollView.canScrollVertically(1) && !noFill;
                }
            });
            layoutParams.setBehavior(appBarLayoutBehavior);
        }

        // Fade the poll title out as the app bar collapses
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                final float end = -appBarLayout.getTotalScrollRange();
                // verticalOffset runs from 0 down to minus the scroll range, so alpha goes from 1
                // to 0. For example, with a range of 300 and an offset of -150, alpha = 1 - (-150
                // / -300) = 0.5.
                pollTitleText.setAlpha(1 - verticalOffset / end);
            }
        });

        collapseContentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    final int contentHeight = collapseContentLayout.getMeasuredHeight();
                    final ViewGroup.LayoutParams params = collapsingToolbar.getLayoutParams();
                    // The expanded toolbar height is set to the measured height of the content it
                    // collapses.
                    params.height = contentHeight;
                    collapsingToolbar.setLayoutParams(params);
                    // Removing the listener makes the resize happen once. setupPhotoOffset is
                    // registered only after the toolbar height is set.
                    collapseContentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    setupPhotoOffset();
                }
            });
    }

    void setupToolbar() {
        ((TextView) toolbar.findViewById(R.id.title_toolbar)).setText(getString(R.string.polls_details_toolbar_title));
        toolbar.setNavigationIcon(R.mipmap.back_white);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
    }

    void setupEmptyPlaceholder() {
        // Vertically center the placeholder in the area left below the bars
        emptyPlaceholderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The area is the screen height minus the status bar and action bar. If the
                // placeholder is taller than that, the margin becomes negative.
                final int headerHeight = ViewHelper.getScreenHeight(requireContext())
                    - ViewHelper.getStatusBarHeight(requireContext()) - ViewHelper.getActionBarHeight(requireContext());
                final int eph = emptyPlaceholderView.getMeasuredHeight();
                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emptyPlaceholderView.getLayoutParams();
                // The margin uses the measured height. For example, with a header of 1720 and a
                // height of 400, topMargin = (1720 - 400) / 2 = 660.
                params.topMargin = (headerHeight - eph) / 2;
                emptyPlaceholderView.setLayoutParams(params);
                // Removed after the first layout pass, so later size changes do not recenter the
                // placeholder.
                emptyPlaceholderView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    void setupPhotoOffset() {
        // Vertically center the progress bar in the visible part of the scrolling layout
        rootScrollingLayout.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The field can be null here, because the listener may fire after
                    // onDestroyView in PollDetailsFragment_ has cleared it.
                    if (rootScrollingLayout != null) {
                        final int[] location = new int[2];
                        rootScrollingLayout.getLocationOnScreen(location);
                        // The space runs from the layout's top on screen to the bottom of the
                        // screen, less 5 px. For example, with a 1920 screen, a top at 600 and a
                        // 100 bar height: (1315 - 100) / 2 = 607.
                        final int photoAreaHeight = ViewHelper.getScreenHeight(
                            BrateVanApplication_.getInstance()) - location[1] - 5;
                        final RelativeLayout.LayoutParams params
                            = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
                        // The margin uses the layout-param height, not the measured height, so it
                        // only works out for a fixed-size bar.
                        params.topMargin = (photoAreaHeight - params.height) / 2;
                        progressBar.setLayoutParams(params);
                        // The listener is removed only on a pass where the layout exists.
                        // Otherwise it stays registered and retries.
                        rootScrollingLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
    }

    private void loadPhoto(String photoUrl) {
        final int screenWidth = ViewHelper.getScreenWidth(requireContext());

        // Coil loads the photo into the header image asynchronously, at a square of screen width,
        // with a 300 ms crossfade.
        Coil.imageLoader(requireContext()).enqueue(
            new ImageRequest.Builder(requireContext())
                .data(photoUrl)
                .target(pollPhotoImage)
                .size(screenWidth, screenWidth)
                .crossfade(300)
                .build());
    }

    private void onNavigationClick(View v) {
        router.exit();
    }

    private void showContent() {
        pollAnswerMatchesView.reloadMembers();
        // Both calls put the scroll view at the top. The app bar is then expanded without
        // animation, so new content starts fully expanded.
        nestedScrollView.fullScroll(View.FOCUS_UP);
        nestedScrollView.scrollTo(0, 0);
        appBarLayout.setExpanded(true, false);
    }

    private void setLoading(boolean pLoading) {
        loading = pLoading;
        // The bar is GONE when not loading. Hiding content only happens when loading starts, and
        // onPollDataLoaded and showMatches make it visible again.
        progressBar.setVisibility(pLoading ? View.VISIBLE : View.GONE);
        if (pLoading) {
            // INVISIBLE keeps the details' space in the layout, while the matches view is removed
            // with GONE.
            pollDetailsView.setVisibility(View.INVISIBLE);
            if (presenter.getPollId() != null) {
                // The title is cleared only when the presenter already reports a poll id.
                pollTitleText.setText(null);
            }
            pollAnswerMatchesView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        setLoading(true);
    }

    @Override
    public void hideLoading() {
        setLoading(false);
    }

    @Override
    public void showError(String title, String description) {
        // Turning off nested scrolling, together with noFill, stops the content from pulling the
        // app bar open again.
        ViewCompat.setNestedScrollingEnabled(nestedScrollView, false);

        noFill = true;
        pollAnswerMatchesView.reloadMembers();
        nestedScrollView.fullScroll(View.FOCUS_UP);
        nestedScrollView.scrollTo(0, 0);
        // Unlike showContent, this collapses the app bar so the placeholder takes the screen.
        appBarLayout.setExpanded(false, false);

        emptyPlaceholderView.setTitle(title);
        emptyPlaceholderView.setMessage(description);
        emptyPlaceholderView.setVisibility(View.VISIBLE);
        pollDetailsView.setVisibility(View.GONE);
        pollAnswerMatchesView.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onPollClosed() {

    }

    @Override
    public void onPollDataLoaded(final PollModel model) {
        answersAdapter.setAnswers(model.getAnswers());
        pollDetailsView.setVisibility(View.VISIBLE);
        pollDetailsView.setAdapter(answersAdapter);
        // The remove-answer button is shown only when the model says the user has answered.
        pollDetailsView.setVisibilityRemoveAnswerButton(model.isUserAnswered());

        if (pollData != null) {
            // This only logs, at error level, whether the new photo URL equals the previous one.
            // The photo is reloaded either way.
            Log.e(TAG, "onGetPollData " + TextUtils.equals(pollData
                .getPollPhoto(), model.getPollData().getPollPhoto()));
        }
        pollData = model.getPollData();
        loadPhoto(model.getPollData().getPollPhoto());
        pollTitleText.setText(model.getPollData().getPollTitle());

        // The listener captures this model, so its clicks act on this poll's id. It is replaced on
        // each load.
        pollDetailsView.setClickListener(new com.bratevan.net.ui.views.PollDetailsView.ClickListener() {
            @Override
            public void onAddAnswerClick() {
                // Unlike the other clicks, adding an answer is not gated by the loading flag.
                presenter.addAnswer(model.getPollData().getPollId());
                showContent();
            }

            @Override
            public void onRemoveAnswerClick() {
                if (!loading) {
                    // While idle, asks the presenter to select answer id 0, then resets scroll and
                    // expansion.
                    presenter.selectAnswer(0);
                    showContent();
                }
            }

            @Override
            public void onAdditionalInfoClick() {
                if (!loading) {
                    // Passes the poll id as the second argument, with the first null and voted
                    // false.
                    presenter.loadPoll(
                        null, model.getPollData().getPollId(), false);
                    showContent();
                }
            }
        });
        answersAdapter
            .setClickListener(new ViewHolderWrapperBase.ClickListener() {
                @Override
                public boolean onItemLongClick(int position, View v) {
                    return false;
                }

                @Override
                public void onItemClick(int position, View v) {
                    if (!loading) {
                        // The item at the clicked position is cast to Answer, and its id goes to
                        // the presenter.
                        final Answer item = (Answer) answersAdapter.getItem(position);
                        presenter.selectAnswer(item.getAnswerId());
                        showContent();
                    }
                }
            });
    }

    @Override
    public void showMatches(MatchMembersModel match, boolean current) {
        // A null match hides the section. The adapter keeps its previous members.
        if (match == null) {
            pollAnswerMatchesView.setVisibility(View.GONE);
        } else {
            pollAnswerMatchesView.setCurrent(current);
            pollAnswerMatchesView.setVisibility(View.VISIBLE);
            pollAnswerMatchesView.setPollTitle(match.getPollTitle());
            pollAnswerMatchesView.setAnswerTitle(match.getAnswerTitle());
            membersAdapter.setMembers(match.getMembers());
            membersAdapter
                .setClickListener(new ListViewHolderWrapper.ClickListener() {

                    @Override
                    public boolean onItemLongClick(int position, View v) {
                        return false;
                    }

                    @Override
                    public void onItemClick(int position, View v) {
                        final User item = (User) membersAdapter.getItem(position);
                        String thumbPhotoUrl = null;
                        String photoUrl = null;
                        // photoUrl stays null when the member has no main photo, and
                        // ProfileInitialData receives that null.
                        if (item.getMainPhoto() != null) {
                            thumbPhotoUrl = item.getMainPhoto().getThumbUrl();
                            photoUrl = item.getMainPhoto().getPhoto();
                        }

                        router.navigateTo(Screens.INSTANCE
                            .profileScreen(new ProfileInitialData(
                                item.getMemberId(),
                                item.getName(),
                                item.getAge(),
                                item.isMale(),
                                photoUrl
                            )
                        ));
                    }


                    @Override
                    public void onBoldTitleClick() {

                    }
                });
            pollAnswerMatchesView.setAdapter(membersAdapter);
        }
    }

    @ProvidePresenter
    public PollDetailsPresenter createPresenter() {

        // The presenter gets the polls repository from the app-scoped component's polls
        // subcomponent.
        return new PollDetailsPresenter(
            ((AppComponent) BrateVanApplication.getInstance().getAppScopedComponent().getComponent())
                .pollsComponent().pollsRepository());
    }
}
