package com.bratevan.net.ui.fragments;

import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import com.bratevan.net.ui.views.Ring;

import org.androidannotations.annotations.EFragment;

/**
 * A "please wait" screen: the progress ring spins while it shows. With startAnimation the ring
 * fades in. The ring is bound by the subclass.
 */
@EFragment
public class PleaseWaitFragment extends Fragment {
    boolean startAnimation;
    Ring progressBar;

    void initViews() {
        if (startAnimation) {
            progressBar.startAnimation(AnimationUtils.loadAnimation(requireContext(), android.R.anim.fade_in));
        }
    }
}
