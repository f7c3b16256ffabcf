/*
 * Binds AlbumsFragment to the fragment_social_network_photo_albums layout. onCreate creates the
 * adapter and registers this object on a per-instance notifier; onViewCreated fires that notifier,
 * and onViewChanged looks up the recycler view and progress bar and then calls setupToolbar.
 * onDestroyView clears the root and view fields, so they hold values only between onViewChanged
 * and onDestroyView. builder() returns a FragmentBuilder_ that hands its arguments to a new
 * instance.
 */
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
        // The adapter is created before super.onCreate, so it exists by the time onViewChanged calls
        // setupToolbar, which sets up the list with it.
        adapter = SocialNetworkPhotoCategoryAdapter_.getInstance_(requireContext());
    }

    @Override
    public View internalFindViewById(int id) {
        // Returns null once onDestroyView has cleared rootView, instead of searching a discarded
        // view.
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
        // Swapping in this instance's notifier makes the registration inside injectAdapter attach
        // here; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectAdapter(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the superclass supplies no view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_social_network_photo_albums, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // The view fields stay null until the next onViewChanged binds them from a new layout.
        recyclerView = null;
        progressBar = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views are bound before setupToolbar, which configures recyclerView and relies on
        // the adapter set in onCreate.
        recyclerView = ((LoadingRecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_bar));
        setupToolbar();
    }

    public static AlbumsFragment_.FragmentBuilder_ builder() {
        return new AlbumsFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unused")
    public static class FragmentBuilder_
        extends FragmentBuilder<AlbumsFragment_.FragmentBuilder_, AlbumsFragment>
    {

        public AlbumsFragment build() {
            AlbumsFragment_ fragment_ = new AlbumsFragment_();
            // The builder's arguments become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
