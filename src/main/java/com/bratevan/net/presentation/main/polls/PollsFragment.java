/*
 * Hosts the polls tabs. A Compose tab row reports the selected index to PollsPresenter, which
 * calls showNewPolls or showAnsweredPolls. Those methods put a lazily created child fragment into
 * the container and add the transaction to the back stack. Child fragments are saved through the
 * child fragment manager and restored in onCreate. The pendingLoad flag defers opening the poll
 * details screen until onResume finds the fragment resumed and visible; the open is then posted to
 * the main thread.
 */
package com.bratevan.net.presentation.main.polls;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.compose.ui.platform.ComposeView;

import arab.dating.app.ahlam.net.R;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.github.terrakok.cicerone.Router;
import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.di.appscope.component.AppComponent;
import com.bratevan.net.mvp.presenters.polls.PollsPresenter;
import com.bratevan.net.mvp.views.polls.PollsView;
import com.bratevan.net.presentation.main.MainActivityFragmentBase;
import com.bratevan.net.presentation.main.Screens;

import belrevia.core.utils.presentation.common.CustomToolbarView;

import kotlin.Unit;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OptionsMenu;

@EFragment
@OptionsMenu
public class PollsFragment extends MainActivityFragmentBase implements PollsView {

    /**
     * Created on the first showNewPolls call, or restored from saved state, and reused afterwards.
     */
    private NewPollsFragment newPollsFragment;

    /**
     * Created on the first showAnsweredPolls call, or restored from saved state, and reused
     * afterwards.
     */
    private AnsweredPollsFragment answeredPollsFragment;

    private Router router;

    @InjectPresenter
    PollsPresenter presenter;

    CustomToolbarView toolbar;

    ComposeView composeView;

    FrameLayout containerView;

    /**
     * True when the details screen should open at the next onResume. It is set on first creation
     * or when showTabsWhenVisible could not open it yet.
     */
    boolean pendingLoad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        router = ((AppComponent) BrateVanApplication.getInstance()
            .getAppScopedComponent().getComponent()).getRouter();
        if (savedInstanceState != null) {
            // The keys match those written in onSaveInstanceState, so tab fragments survive
            // recreation instead of being rebuilt.
            newPollsFragment = (NewPollsFragment) getChildFragmentManager()
                .getFragment(savedInstanceState, "newPollsFragment");
            answeredPollsFragment = (AnsweredPollsFragment) getChildFragmentManager()
                .getFragment(savedInstanceState, "answeredPollsFragment");
        } else {
            // Only a fresh creation schedules the open. A restored fragment does not reopen the
            // details screen.
            pendingLoad = true;
        }
    }

    void setupView() {
        setupEmptyToolbar();
        setupTabLayout();
    }

    void setupTabLayout() {
        PollsTabLayoutKt.attachPollsTabLayout(composeView, this::onTabSelected);
    }

    private Unit onTabSelected(Integer index) {
        // Index 0 is new polls and 1 is answered polls. Any other index does nothing.
        switch (index) {
        case 0:
            presenter.onNewPollsTabSelected();
            break;
        case 1:
            presenter.onAnsweredPollsTabSelected();
            break;
        default:

        }
        return null;
    }

    public void showTabsWhenVisible() {
        // The screen opens only when both isResumed() and isVisible() hold. Otherwise the flag is set so that G4
        // retries.
        if (isResumed() && isVisible()) {
            // Posting runs the navigation in a later main-thread message rather than inside the
            // current callback.
            new Handler(Looper.getMainLooper())
                .post(this::openScreen);
        } else {
            pendingLoad = true;
        }
    }

    private void openScreen() {
        // Opens the details screen with no poll data and false, so PollDetailsFragment starts its
        // load without a poll id.
        router.navigateTo(Screens
            .INSTANCE.pollDetailsScreen(null, false));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingLoad) {
            // The flag is cleared before the retry. showTabsWhenVisible sets it again if the
            // fragment is still not visible.
            pendingLoad = false;
            showTabsWhenVisible();
        }
    }

    void reloadOnResume() {
        showTabsWhenVisible();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only fragments for which isAdded() holds are saved, under the keys read back in onCreate.
        if (newPollsFragment != null && newPollsFragment.isAdded()) {
            getChildFragmentManager().putFragment(outState, "newPollsFragment", newPollsFragment);
        }
        if (answeredPollsFragment != null && answeredPollsFragment.isAdded()) {
            getChildFragmentManager().putFragment(outState, "answeredPollsFragment", answeredPollsFragment);
        }
    }

    @Override
    public CustomToolbarView getToolbarView() {
        return toolbar;
    }

    @Override
    public void showAnsweredPolls() {
        if (answeredPollsFragment == null) {
            answeredPollsFragment = new AnsweredPollsFragment_();
        }
        // Each call adds a back stack entry, so switching tabs repeatedly stacks transactions. The
        // tags tell the two fragments apart.
        getChildFragmentManager().beginTransaction().replace(R.id.container_fragment, answeredPollsFragment, "answered_polls")
            .addToBackStack(null)
            .commit();
    }

    @Override
    public void showNewPolls() {
        if (newPollsFragment == null) {
            newPollsFragment = new NewPollsFragment_();
        }
        getChildFragmentManager().beginTransaction().replace(R.id.container_fragment, newPollsFragment, "new_polls")
            .addToBackStack(null)
            .commit();
    }
}
