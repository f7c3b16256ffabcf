/*
 * Shows one album's photos in a three-column grid where tapping a photo toggles its selection. The
 * presenter is built from the album id, the already selected photos and a thumbnail size, owns the
 * photo list, and reports new rows through showPhotos along with progress state. Each toggle
 * updates the Photo, redraws its cell and posts an AddSocialNetworkPhotoSelectEvent on the default
 * EventBus. albumId, albumName and selectedPhotos must be set from the arguments before
 * createPresenter and setupToolbar run.
 */
package com.bratevan.net.ui.fragments.addsocialnetworkphoto;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.adapters.SocialNetworkPhotoItemAdapter;
import com.bratevan.net.mvp.events.AddSocialNetworkPhotoSelectEvent;
import com.bratevan.net.mvp.models.facebook.photos.Photo;
import com.bratevan.net.mvp.presenters.SocialNetworkPhotoItemsPresenter;
import com.bratevan.net.mvp.views.SocialNetworkPhotoItemsView;
import com.bratevan.net.ui.activities.AddSocialNetworkPhotoActivity;
import com.bratevan.net.ui.views.LoadingRecyclerView;

import belrevia.core.utils.presentation.adapters.ViewHolderWrapperBase;
import belrevia.core.utils.presentation.common.MvpAppCompatFragment;
import belrevia.core.utils.presentation.common.ViewHelper;
import belrevia.core.utils.presentation.common.recyclerview.ExtraGridLayoutManager;
import belrevia.core.utils.presentation.common.recyclerview.GridDividerItemDecoration;

import java.util.ArrayList;

import org.androidannotations.annotations.EFragment;
import org.greenrobot.eventbus.EventBus;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

@EFragment
public class PhotosFragment extends MvpAppCompatFragment implements SocialNetworkPhotoItemsView {

    private static final String logTag = PhotosFragment.class.getSimpleName();

    LoadingRecyclerView recyclerView;
    ProgressBar progressBar;

    SocialNetworkPhotoItemAdapter adapter;

    /**
     * Filled from the fragment arguments; albumId and selectedPhotos feed the presenter, albumName
     * the toolbar title.
     */
    String albumId;
    String albumName;
    ArrayList selectedPhotos;

    @InjectPresenter
    SocialNetworkPhotoItemsPresenter presenter;

    private AddSocialNetworkPhotoActivity activity;


    @Override
    public void onEmpty() {

    }

    private void loadNextPage() {
        // The presenter decides whether another page exists; no request is made otherwise.
        if (presenter.canLoadMore()) {

            presenter.loadMorePhotos();
        }
    }

    @Override
    public void hideProgress() {
        Log.e(logTag, "onHideProgress "+Thread.currentThread().getName());
        progressBar.setVisibility(View.GONE);
        adapter.hideLoadingItem();
    }

    @Override
    public void showError(String errMessage) {

    }

    @ProvidePresenter
    SocialNetworkPhotoItemsPresenter createPresenter() {
        // A third of the screen width, matching the three-column grid: on a screen 1080 pixels
        // wide each thumbnail size is 360.
        int listViewicon = ViewHelper.getScreenWidth(requireContext()) / 3;
        return new SocialNetworkPhotoItemsPresenter(albumId,selectedPhotos, listViewicon);
    }

    @Override
    public void showPhotos(int directionStart, int count, boolean moreAvailable) {
        Log.e(logTag, "onGetPhotos "+directionStart+" "+count+" "+moreAvailable);
        // The stop-loading flag is applied after the next layout; the listener removes itself so
        // it fires only once per call.
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                recyclerView.removeOnLayoutChangeListener(this);
                recyclerView.setStopLoading(!moreAvailable);
            }
        });

        // The presenter supplies both the start position and the count, so exactly the new rows
        // are reported as inserted.
        adapter.notifyItemRangeInserted(directionStart, count);
    }

    @Override
    public void showProgress() {
        Log.e(logTag, "onShowProgress "+Thread.currentThread().getName());
        // With rows already shown a loading row is added to the list; with an empty list the
        // full-screen progress bar is used.
        if (adapter.getItemCount() > 0) {
            adapter.showLoadingItem();
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }

    }

    void setupToolbar() {
        activity.setToolbarTitle(getString(R.string.social_network_title_photo_list,albumName));

        activity.setNavigationIcon(R.mipmap.back_white);

        setupRecycler();
    }

    void setupRecycler() {
        // Three spans; with getSpanSize below, a photo fills one column and a full-width row takes
        // all three.
        GridLayoutManager layoutManager = new ExtraGridLayoutManager(requireContext(),3);
        final Drawable dividerDrawable = ContextCompat.getDrawable(requireContext(),R.drawable.divider_transparent);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 0 takes one column, view type 1 spans the whole row
                switch (adapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    case 1:
                        return 3;
                    default:
                        return -1;
                }
            }
        });

        recyclerView.setOnLoadMoreListener(() -> {

            loadNextPage();
        });

        recyclerView.setLayoutManager(layoutManager);
        // The same transparent drawable serves as both divider directions across three columns.
        recyclerView.addItemDecoration(new GridDividerItemDecoration(dividerDrawable, dividerDrawable, 3));

        adapter.setClickListener(new ViewHolderWrapperBase.ClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Photo value = (Photo) adapter.getItem(position);

                // The old state is kept so the event reports the new one: a photo that was
                // selected becomes unselected and posts UNSELECTED.
                boolean isSelected = value.isSelected();

                value.setSelected(!isSelected);


                // Redraws only the tapped cell so it shows its new selection state.
                adapter.notifyItemChanged(position);

                // Listeners on the default EventBus receive each toggle together with the Photo
                // itself.
                EventBus.getDefault().post(new AddSocialNetworkPhotoSelectEvent(
                        isSelected
                        ? AddSocialNetworkPhotoSelectEvent.Type.UNSELECTED
                        : AddSocialNetworkPhotoSelectEvent.Type.SELECTED,
                        value
                ));

            }

            @Override
            public boolean onItemLongClick(int position, View view) {
                return false;
            }
        });

        // The adapter gets the presenter's photo list before it is attached to the recycler view.
        adapter.setItems(presenter.getPhotos());

        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onAttach(@androidx.annotation.NonNull Context context) {
        super.onAttach(context);

        // The host must be AddSocialNetworkPhotoActivity, since setupToolbar calls its title and
        // icon methods.
        if (context instanceof AddSocialNetworkPhotoActivity) {
            this.activity = (AddSocialNetworkPhotoActivity) context;
        } else throw new RuntimeException("PhotosFragment not child AddSocialNetworkPhotoActivity");
    }
}
