/*
 * Connects a fragment's lifecycle to a Moxy MvpDelegate. Presenters attach to the view in onStart
 * and onResume, and detach when state is saved, the fragment stops, or its view is destroyed.
 * Every callback reaches the same delegate through getMvpDelegate. isStateSaved is set on save and
 * cleared on start or resume. onDestroy uses it to tell a fragment that will be restored from one
 * that is leaving, and destroys presenters only for the second.
 */
package belrevia.core.utils.presentation.common;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.arellomobile.mvp.MvpDelegate;

/**
 * Fragment with Moxy presenters (the AndroidX form of Moxy's MvpAppCompatFragment).
 */
public class MvpAppCompatFragment extends Fragment {
    /**
     * True between onSaveInstanceState and the next onStart, onResume or onDestroy.
     */
    private boolean isStateSaved;
    private MvpDelegate<? extends MvpAppCompatFragment> mvpDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMvpDelegate().onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        isStateSaved = false;
        getMvpDelegate().onAttach();
    }

    @Override
    public void onResume() {
        super.onResume();
        isStateSaved = false;
        getMvpDelegate().onAttach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        isStateSaved = true;
        // State is written before detaching, so the delegate saves while its views are still
        // bound.
        getMvpDelegate().onSaveInstanceState(outState);
        getMvpDelegate().onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
        getMvpDelegate().onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getMvpDelegate().onDetach();
        getMvpDelegate().onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenters live until the screen is really gone, not over a configuration change.
        if (requireActivity().isFinishing()) {
            getMvpDelegate().onDestroy();
            return;
        }
        // With state saved, the fragment is expected to be restored, so presenters are kept and
        // the flag is cleared.
        if (isStateSaved) {
            isStateSaved = false;
            return;
        }
        // A child fragment does not report removing when an ancestor is removed, so the loop walks
        // up the parents and stops at the first one that is removing or at the root.
        boolean anyParentIsRemoving = false;
        Fragment parent = getParentFragment();
        while (!anyParentIsRemoving && parent != null) {
            anyParentIsRemoving = parent.isRemoving();
            parent = parent.getParentFragment();
        }
        if (isRemoving() || anyParentIsRemoving) {
            getMvpDelegate().onDestroy();
        }
    }

    /** A request of the screen got no answer in time. */
    public void onTimeout() {
    }

    /**
     * Created lazily, so a subclass may call this before onCreate and still get the one instance.
     */
    public MvpDelegate getMvpDelegate() {
        if (mvpDelegate == null) {
            mvpDelegate = new MvpDelegate<>(this);
        }
        return mvpDelegate;
    }
}
