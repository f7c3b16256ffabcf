package com.bratevan.net.ui.fragments.addsocialnetworkphoto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.adapters.SocialNetworkPhotoCategoryAdapter_;
import com.bratevan.net.ui.views.LoadingRecyclerView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Creates the adapter, inflates fragment_social_network_photo_albums when needed and binds the
 * list and progress bar before setupToolbar runs.
 */
public final class AlbumsFragment_
    extends AlbumsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    public AlbumsFragment_() {
    }

    private void injectAdapter(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter is created before super.l4, so it exists by the time onViewChanged calls
        // setupToolbar, which sets up the list with it.
        adapter = SocialNetworkPhotoCategoryAdapter_.getInstance_(Y2());
    }

    @Override
    public View internal_findViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public void K4(View view, Bundle savedInstanceState) {
        super.K4(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void l4(Bundle savedInstanceState) {
        // This fragment's notifier is active only around the super call and the previous one is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectAdapter(savedInstanceState);
        super.l4(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View p4(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins; the albums layout is inflated only when it returns
        // null.
        rootView = super.p4(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_social_network_photo_albums, container, false);
        }
        return rootView;
    }

    @Override
    public void s4() {
        super.s4();
        rootView = null;
        recyclerView = null;
        progressBar = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((LoadingRecyclerView) hasViews.internal_findViewById(R.id.recycler_view));
        progressBar = ((ProgressBar) hasViews.internal_findViewById(R.id.progress_bar));
        // setupToolbar needs both views bound, and it also configures the recycler view.
        setupToolbar();
    }

    public static AlbumsFragment_.FragmentBuilder_ builder() {
        return new AlbumsFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unused")
    public static class FragmentBuilder_
        extends FragmentBuilder<AlbumsFragment_.FragmentBuilder_, AlbumsFragment>
    {

        /**
         * Whatever args the builder collected are passed to the new instance before it is
         * returned; this builder adds no setters of its own.
         */
        public AlbumsFragment build() {
            AlbumsFragment_ fragment_ = new AlbumsFragment_();
            fragment_.y5(args);
            return fragment_;
        }
    }

}
