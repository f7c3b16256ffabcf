/*
 * Adds view binding and lifecycle wiring on top of MyPhotosFragment. During onCreate it installs
 * its own view-change notifier, registers itself with it, and sets imageHelper and adapter before
 * the superclass onCreate runs. It then restores the previous notifier. onCreateView keeps the
 * root view. onViewCreated fires onViewChanged, which looks up the toolbar, list, progress bar and
 * add-photo button, attaches the button's click handler and calls setupToolbar. onActivityResult
 * routes request codes 2 to 5 to the camera, gallery, multi-gallery and avatar handlers, and
 * onPhotoSelected re-runs the superclass handler through the UI thread executor.
 */
package com.bratevan.net.ui.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bratevan.net.adapters.MyPhotosAdapter_;
import com.bratevan.net.utils.helpers.ImageHelper_;

import belrevia.core.utils.domain.models.Photo;
import belrevia.core.utils.presentation.common.CustomToolbarView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyPhotosFragment_ extends MyPhotosFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Set in onCreateView and cleared in onDestroyView, so view lookups only succeed while a view
     * hierarchy exists.
     */
    private View rootView;
    /**
     * One notifier per fragment instance, so listeners registered during this fragment's onCreate
     * are not mixed with another fragment's.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public MyPhotosFragment_()
    {
    }

    /**
     * Runs inside onCreate while viewChangedNotifier is the installed notifier, so the static
     * register call attaches this fragment to its own notifier.
     */
    private void initDependencies(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both helpers are assigned here, before super.onCreate runs.
        imageHelper = ImageHelper_.getInstance_(getActivity());
        adapter = MyPhotosAdapter_.getInstance_(getActivity());
    }

    @Override
    public View internalFindViewById(int id)
    {
        // Before onCreateView or after onDestroyView there is no root, so lookups return null
        // instead of throwing.
        if (rootView == null)
        {
            return null;
        } else
        {
            return rootView.findViewById(id);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged only now, after the view exists, so the field lookups there can
        // find their views.
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only codes 2, 3, 4 and 5 reach a handler; any other code is left to the superclass call
        // above.
        switch (requestCode)
        {
        case 2:
            onCameraResult(resultCode, data);
            break;

        case 3:
            onGalleryResult(resultCode, data);
            break;

        case 4:
            onMultipleGalleryResult(resultCode, data);
            break;

        case 5:
            showAvatarChangedSnackbar(resultCode);
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // replaceNotifier returns the notifier that was installed before; putting it back after
        // super.onCreate limits the swap to this fragment's creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onPhotoSelected(final Photo safePhoto, final int position)
    {
        // Hands the superclass call to the UI thread executor with an empty id and zero delay, so
        // the handler body runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                MyPhotosFragment_.super.onPhotoSelected(safePhoto, position);
            }

        }, 0L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A view supplied by the superclass wins; the layout is inflated only when it returns
        // null, with attachToRoot false so the container is not attached twice.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null)
        {
            rootView = inflater.inflate(arab.dating.app.ahlam.net.R.layout.fragment_my_photos, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        // Dropping view references after super.onDestroyView releases the old hierarchy;
        // onViewChanged binds them again for the next view.
        super.onDestroyView();
        rootView = null;
        toolbar = null;
        recyclerView = null;
        progressBar = null;
        fab = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        toolbar = (CustomToolbarView)hasViews.internalFindViewById(arab.dating.app.ahlam.net.R.id.toolbar);
        recyclerView = (RecyclerView)hasViews.internalFindViewById(arab.dating.app.ahlam.net.R.id.recycler_view);
        progressBar = (ProgressBar)hasViews.internalFindViewById(arab.dating.app.ahlam.net.R.id.progress_bar);
        fab = (FloatingActionButton)hasViews.internalFindViewById(arab.dating.app.ahlam.net.R.id.fab_add_photo);
        // The button is optional in the layout, so the click handler is attached only when the
        // lookup found it.
        if (fab != null)
        {
            fab.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    MyPhotosFragment_.this.showPhotoSourceDialog();
                }

            });
        }
        // Runs after toolbar is assigned above, so setupToolbar sees the bound view.
        setupToolbar();
    }

    /**
     * build always creates this subclass rather than the base fragment, so the wiring above runs,
     * and it passes the collected arguments on.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MyPhotosFragment>
    {

        @Override
        public MyPhotosFragment build()
        {
            MyPhotosFragment_ fragment_ = new MyPhotosFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_()
        {
        }
    }

}
