/*
 * Shows new polls as a paged, pull-to-refresh list, routing taps to the poll screen and list
 * actions to NewPollsPresenter, whose NewPollsView callbacks update the adapter, progress
 * indicators and empty placeholder. initViews needs the view fields set first, the adapter is
 * always filled with a fresh copy of presenter.getPolls(), and paging hinges on the recycler's
 * stop-loading flag, set by loadMore before each request and by showPolls or setLoadingStopped
 * after.
 */
package com.bratevan.net.presentation.main.polls;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import arab.dating.app.ahlam.net.R;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.github.terrakok.cicerone.Router;
import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.di.appscope.component.AppComponent;
import com.bratevan.net.mvp.presenters.polls.NewPollsPresenter;
import com.bratevan.net.mvp.views.polls.NewPollsView;
import com.bratevan.net.presentation.main.Screens;
import com.bratevan.net.ui.views.EmptyListPlaceholderView;
import com.bratevan.net.ui.views.LoadingRecyclerView;

import belrevia.core.utils.presentation.common.MvpAppCompatFragment;
import belrevia.core.utils.presentation.common.recyclerview.PollsListDividerItemDecoration;
import belrevia.core.utils.rest.models.memberpolls.PollData;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;

@EFragment
public class NewPollsFragment extends MvpAppCompatFragment implements NewPollsView, SwipeRefreshLayout.OnRefreshListener{

    PollsAdapter adapter;

    @InjectPresenter
    NewPollsPresenter presenter;

    Router router;

    SwipeRefreshLayout swipeRefreshLayout;

    LoadingRecyclerView recyclerView;

    DotProgressBar progressBar;

    EmptyListPlaceholderView placeholderView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The router is taken from the app-scoped component after super.onCreate returns.
        router = ((AppComponent) BrateVanApplication.getInstance().getAppScopedComponent().getComponent()).getRouter();
    }

    void initViews() {
        setupSwipeRefresh();
        setupRecyclerView();
    }

    private void setRefreshing(boolean refreshing) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    /**
     * isLoaded true clears the bottom padding; false reserves the progress-bar padding dimension.
     * Start, top and end padding are read first and kept, using relative padding so right-to-left
     * layouts keep their sides.
     */
    private void updateRecyclerViewPadding(boolean isLoaded) {
        int paddingStart = recyclerView.getPaddingStart();
        int paddingTop = recyclerView.getPaddingTop();
        int paddingEnd = recyclerView.getPaddingEnd();
        int paddingBottom = isLoaded
                ? 0
                : getResources().getDimensionPixelSize(R.dimen.recycler_view_padding_bottom_for_progress_bar);
        recyclerView.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
    }

    private void setupRecyclerView() {
        updateRecyclerViewPadding(recyclerView.isStopLoading());
        recyclerView.setCountOffscreenToLoading(6);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is attached before any cached polls are submitted; a non-empty presenter
        // cache refills a recreated view without a new request, and each tap goes through
        // openPoll.
        adapter = new PollsAdapter(this::openPoll);
        recyclerView.setAdapter(adapter);
        if (!presenter.getPolls().isEmpty()) {
            adapter.submitList(new ArrayList<>(presenter.getPolls()));
        }
        recyclerView.addItemDecoration(new PollsListDividerItemDecoration(getActivity()));
        recyclerView.setOnLoadMoreListener(this::loadMore);
    }

    private void openPoll(PollData poll) {
        router.navigateTo(Screens.PollDataScreen.pollScreen(poll, true));
    }

    private void loadMore() {
        if (recyclerView == null) {
            return;
        }
        // The flag is set before the presenter request and stays set until a later showPolls or
        // setLoadingStopped call changes it.
        recyclerView.setStopLoading(true);
        presenter.loadPolls();
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark,
                R.color.colorPrimary, R.color.colorAccent);
    }

    @Override
    public void showProgress() {
        // With items already shown, the bottom dot bar signals loading; an empty list uses the
        // swipe-refresh spinner instead.
        if (adapter.getItemCount() > 0) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            setRefreshingDelayed(true);
        }
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
        setRefreshingDelayed(false);
    }

    void setRefreshingDelayed(boolean refreshing) {
        // Posting with zero delay defers the spinner change until the current message on this
        // thread is handled, and setRefreshing skips it if the layout is gone by then.
        new Handler().postDelayed(() -> setRefreshing(refreshing), 0);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showPolls(List pollDataList, boolean isChatInRealization) {
        // The pollDataList argument is not read; the adapter gets a copy of presenter.getPolls().
        // When isChatInRealization is false, bottom padding is cleared and loading is stopped;
        // when true, loading is re-enabled and padding is left as is.
        if (!isChatInRealization) {
            updateRecyclerViewPadding(true);
        }
        adapter.submitList(new ArrayList<>(presenter.getPolls()));
        recyclerView.setStopLoading(!isChatInRealization);
    }

    @Override
    public void onPollsLoaded() {
        placeholderView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        updateRecyclerViewPadding(false);
        presenter.loadPolls();
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void setLoadingStopped(boolean isStopped) {
        recyclerView.setStopLoading(isStopped);
    }

    @Override
    public void showPlaceholder(String title, String body) {
        // The adapter is refreshed before the placeholder is filled with the given title and body
        // and shown.
        adapter.notifyDataSetChanged();
        placeholderView.setTitle(title);
        placeholderView.setMessage(body);
        placeholderView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        presenter.refreshPolls();
    }

    @ProvidePresenter
    NewPollsPresenter createPresenter() {
        return new NewPollsPresenter(
                ((AppComponent) BrateVanApplication.getInstance().getAppScopedComponent().getComponent()).pollsComponent().pollsInteractor());
    }
}
