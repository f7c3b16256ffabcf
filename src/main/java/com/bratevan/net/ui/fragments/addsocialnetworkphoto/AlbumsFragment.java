/*
 * Shows a paginated list of social-network photo albums inside AddSocialNetworkPhotoActivity. The
 * presenter owns the album list and reports through showAlbums, showProgress, hideProgress and
 * showError, while the fragment only tells the adapter which rows were inserted. When the
 * LoadingRecyclerView asks for more, loadNextPage requests another page if the last response holds
 * an "after" cursor. Tapping an album goes to the presenter, which calls openAlbumPhotos so the
 * activity shows that album's photos. setupToolbar must run after the views are bound, since it
 * also builds the list.
 */
package com.bratevan.net.ui.fragments.addsocialnetworkphoto;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.adapters.SocialNetworkPhotoCategoryAdapter;
import com.bratevan.net.mvp.models.facebook.albums.Album;
import com.bratevan.net.mvp.presenters.SocialNetworkPhotoAlbumsPresenter;
import com.bratevan.net.mvp.views.SocialNetworkPhotoAlbumsView;
import com.bratevan.net.ui.activities.AddSocialNetworkPhotoActivity;
import com.bratevan.net.ui.views.LoadingRecyclerView;

import belrevia.core.utils.helpers.DialogHelper;
import belrevia.core.utils.presentation.adapters.ViewHolderWrapperBase;
import belrevia.core.utils.presentation.common.MvpAppCompatFragment;

import java.util.List;

import org.androidannotations.annotations.EFragment;
import com.arellomobile.mvp.presenter.InjectPresenter;

@EFragment
public class AlbumsFragment extends MvpAppCompatFragment implements SocialNetworkPhotoAlbumsView {

    private static final String logTag = AlbumsFragment.class.getSimpleName();

    SocialNetworkPhotoCategoryAdapter adapter;
    LoadingRecyclerView recyclerView;
    ProgressBar progressBar;

    @InjectPresenter
    SocialNetworkPhotoAlbumsPresenter presenter;

    /**
     * Set in onAttach; any other host type throws there, so later calls can rely on it being
     * present.
     */
    private AddSocialNetworkPhotoActivity activity;
    /**
     * Last flag passed to showAlbums, read back through hasMoreItems once the list has laid out.
     */
    private boolean moreAvailable;


    @Override
    public void onEmpty() {

    }

    private void loadNextPage() {
        // only request another page while the last response still points to one
        if (presenter.getAlbumsResponse().getPaging().getCursors().getAfter() != null) {

            presenter.loadMoreAlbums();
        }
    }

    @Override
    public void hideProgress() {
        // Hides both indicators, since showProgress may have used either one.
        progressBar.setVisibility(View.GONE);
        adapter.hideLoadingItem();
    }

    @Override
    public void showError(String errMessage) {
        DialogHelper.createAlertDialog(requireContext(),"", errMessage, null).show();
    }

    @Override
    public void showAlbums(List albums, boolean moreAvailable) {
        List currentAlbums = adapter.getItems();

        this.moreAvailable = moreAvailable;

        // The stop-loading flag is applied only after the next layout, once the new rows are
        // measured; the listener removes itself so it fires once per showAlbums call.
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                recyclerView.removeOnLayoutChangeListener(this);
                recyclerView.setStopLoading(!hasMoreItems(AlbumsFragment.this));
            }
        });

        // The start index assumes the adapter's list already ends with the new albums: with 25
        // items after a page of 10, rows 15 to 24 are reported as inserted.
        adapter.notifyItemRangeInserted(currentAlbums.size() - albums.size(), albums.size());
    }

    @Override
    public void openAlbumPhotos(String id, String name) {

        activity.showPhotos(id, name);
    }

    @Override
    public void showProgress() {
        // With rows already on screen a loading row is added to the list; with an empty list the
        // full-screen progress bar is shown instead.
        if (adapter.getItemCount() > 0) {
            adapter.showLoadingItem();
        } else {
            progressBar.setVisibility(View.VISIBLE);

        }
    }

    void setupToolbar() {
        activity.setTitle(R.string.social_network_title_album_list);
        activity.setNavigationIcon(R.mipmap.close_white);

        setupRecyclerView();
    }


    void setupRecyclerView() {
        final Drawable divider = ContextCompat.getDrawable(requireContext(),R.drawable.divider_transparent);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);

        dividerItemDecoration.setDrawable(divider);

        // The list calls this when it wants more rows; loadNextPage decides whether a request is
        // actually made.
        recyclerView.setOnLoadMoreListener(() -> {

            loadNextPage();
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        recyclerView.addItemDecoration(dividerItemDecoration);

        // The adapter gets the presenter's album list, so later pages appear through the insert
        // notification in showAlbums.
        adapter.setItems(presenter.getAlbums());

        recyclerView.setAdapter(adapter);

        adapter.setClickListener(new ViewHolderWrapperBase.ClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The cast assumes every clickable row holds an Album; the choice is passed to the
                // presenter rather than handled here.
                Album value = (Album) adapter.getItem(position);

                Log.e(logTag, "onItemClicked "+value.getName());

                presenter.onAlbumSelected(value.getId(), value.getName());
            }

            @Override
            public boolean onItemLongClick(int position, View view) {
                return false;
            }
        });
    }

    @Override
    public void onAttach(@androidx.annotation.NonNull Context context) {
        super.onAttach(context);

        if (context instanceof AddSocialNetworkPhotoActivity) {
            this.activity = (AddSocialNetworkPhotoActivity) context;
        } else throw new RuntimeException("AlbumsFragment not child is AddSocialNetworkPhotoActivity");
    }

    /**
     * Static accessor used by the layout listener in showAlbums to read moreAvailable.
     */
    static boolean hasMoreItems(AlbumsFragment fragment) {
        return fragment.moreAvailable;
    }

    static String getLogTag() {
        return logTag;
    }
}
