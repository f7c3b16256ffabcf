/*
 * Binds PhotosFragment to the fragment_social_network_photo_items layout and to its arguments. The
 * builder puts albumId, albumName and selectedPhotos into a Bundle; onCreate reads them back and
 * creates the adapter before the superclass runs, then onViewCreated leads to onViewChanged, which
 * binds the recycler view and progress bar and calls setupToolbar. onDestroyView clears the view
 * fields, which the next view binds again.
 */
package com.bratevan.net.ui.fragments.addsocialnetworkphoto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.adapters.SocialNetworkPhotoItemAdapter_;
import com.bratevan.net.ui.views.LoadingRecyclerView;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotosFragment_
    extends PhotosFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    public PhotosFragment_() {
    }

    private void initArgsAndAdapter(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read and the adapter created before super.onCreate, so both are set for anything
        // it triggers and before setupToolbar uses albumName.
        readArguments();
        adapter = SocialNetworkPhotoItemAdapter_.getInstance_(requireContext());
    }

    /**
     * Each key is read only if present, so an absent key leaves its field null; "selectedPhotos"
     * is stored as a Serializable and cast back to ArrayList.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey("albumName")) {
                albumName = args.getString("albumName");
            }
            if (args.containsKey("albumId")) {
                albumId = args.getString("albumId");
            }
            if (args.containsKey("selectedPhotos")) {
                selectedPhotos = ((ArrayList) args.getSerializable("selectedPhotos"));
            }
        }
    }

    @Override
    public View internalFindViewById(int id) {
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
        // The per-instance notifier is swapped in so the registration in initArgsAndAdapter
        // attaches here, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initArgsAndAdapter(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the superclass supplies no view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_social_network_photo_items, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clearing the fields after the superclass drops references to the old view hierarchy;
        // recyclerView and progressBar stay null until the next onViewChanged.
        super.onDestroyView();
        rootView = null;
        recyclerView = null;
        progressBar = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views are bound before setupToolbar, which sets up the grid on recyclerView.
        recyclerView = ((LoadingRecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_bar));
        setupToolbar();
    }

    public static PhotosFragment_.FragmentBuilder_ builder() {
        return new PhotosFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unused")
    public static class FragmentBuilder_
        extends FragmentBuilder<PhotosFragment_.FragmentBuilder_, PhotosFragment>
    {


        /**
         * The builder's keys match the ones readArguments looks for: "albumId", "albumName" and
         * "selectedPhotos".
         */
        public PhotosFragment_.FragmentBuilder_ setAlbumId(String albumId) {
            args.putString("albumId", albumId);
            return this;
        }

        public PhotosFragment_.FragmentBuilder_ setAlbumName(String albumName) {
            args.putString("albumName", albumName);
            return this;
        }

        public PhotosFragment build() {
            PhotosFragment_ fragment_ = new PhotosFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stored with putSerializable, matching the getSerializable call that reads it back in
         * readArguments.
         */
        public PhotosFragment_.FragmentBuilder_ setSelectedPhotos(ArrayList selectedPhotos) {
            args.putSerializable("selectedPhotos", selectedPhotos);
            return this;
        }
    }

}
