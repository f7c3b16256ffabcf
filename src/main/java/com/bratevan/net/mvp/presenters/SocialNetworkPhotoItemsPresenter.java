/*
 * Loads the photos of the album given at construction page by page from the Graph API. Each Photo
 * is built from the item's first image and the thumbnail size, and is marked selected when its id
 * is among the earlier choices. The first page loads when the first view attaches, and
 * loadMorePhotos fetches the page after the stored cursor; a loading flag allows one request at a
 * time. Photos accumulate in one list, and the view is told only the range each page added.
 */
package com.bratevan.net.mvp.presenters;

import com.arellomobile.mvp.InjectViewState;
import com.bratevan.net.mvp.models.facebook.photos.Photo;
import com.bratevan.net.mvp.views.SocialNetworkPhotoItemsView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The photos of one Facebook album, a page at a time; photos chosen earlier come back marked
 * selected.
 */
@InjectViewState
public class SocialNetworkPhotoItemsPresenter extends ParentMvpPresenter<SocialNetworkPhotoItemsView> {

    private final String albumId;
    private final List<Photo> selectedPhotos;
    private final int thumbSize;
    private final List<Photo> photos = new ArrayList<>();
    /**
     * Cursor of the next page: null before the first answer and again once the last page has
     * arrived.
     */
    private String after;
    private boolean loading;

    public SocialNetworkPhotoItemsPresenter(String albumId, List<Photo> selectedPhotos, int thumbSize) {
        this.albumId = albumId;
        // A null list of earlier choices is treated as none selected.
        this.selectedPhotos = selectedPhotos == null ? new ArrayList<>() : selectedPhotos;
        this.thumbSize = thumbSize;
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        load();
    }

    public boolean canLoadMore() {
        // False when there is no further page or a request is running, so the view can skip the
        // call.
        return after != null && !loading;
    }

    public void loadMorePhotos() {
        load();
    }

    private void load() {
        if (loading) {
            return;
        }
        loading = true;
        getViewState().showProgress();
        FacebookGraph.loadPage(albumId + "/photos", "id,images", after, new FacebookGraph.PageCallback() {
            @Override
            public void onPage(JSONObject page) {
                loading = false;
                getViewState().hideProgress();
                // Index where this page's photos begin: with 25 photos held and a page of 10, the
                // view gets showPhotos(25, 10, ...).
                int start = photos.size();
                JSONArray data = page.optJSONArray("data");
                for (int i = 0; data != null && i < data.length(); i++) {
                    JSONObject item = data.optJSONObject(i);
                    // images come largest first
                    JSONArray images = item.optJSONArray("images");
                    JSONObject image = images == null ? null : images.optJSONObject(0);
                    Photo photo = new Photo(item.optString("id"), image == null ? null : image.optString("source"), thumbSize);
                    // Matched by id against the earlier choices, so a photo picked before this
                    // list opened shows as selected again.
                    photo.setSelected(isSelected(photo.getId()));
                    photos.add(photo);
                }
                after = FacebookGraph.nextCursor(page);
                // Tests the whole list, so onEmpty fires only while no page has brought any photo.
                if (photos.isEmpty()) {
                    getViewState().onEmpty();
                }
                getViewState().showPhotos(start, photos.size() - start, after != null);
            }

            @Override
            public void onError(String message) {
                // The cursor is left unchanged, so the next loadMorePhotos asks for the same page
                // again.
                loading = false;
                getViewState().hideProgress();
                getViewState().showError(message);
            }
        });
    }

    private boolean isSelected(String id) {
        for (Photo photo : selectedPhotos) {
            if (photo.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    public List<Photo> getPhotos() {
        return photos;
    }
}
