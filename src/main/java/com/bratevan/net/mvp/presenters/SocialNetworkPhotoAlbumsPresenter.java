/*
 * Loads the signed-in member's albums from the Graph API page by page through
 * FacebookGraph.loadPage, turning each JSON item into an Album and adding it to the list kept
 * here. The first page loads when the first view attaches; loadMoreAlbums asks for the page after
 * the cursor of the last answer. A loading flag allows one request at a time. Each page goes to
 * the view with a flag saying whether another page exists.
 */
package com.bratevan.net.mvp.presenters;

import com.arellomobile.mvp.InjectViewState;
import com.bratevan.net.mvp.models.facebook.albums.Album;
import com.bratevan.net.mvp.models.facebook.albums.AlbumsResponse;
import com.bratevan.net.mvp.views.SocialNetworkPhotoAlbumsView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The signed-in member's Facebook albums, a page at a time.
 */
@InjectViewState
public class SocialNetworkPhotoAlbumsPresenter extends ParentMvpPresenter<SocialNetworkPhotoAlbumsView> {

    private final List<Album> albums = new ArrayList<>();
    /**
     * Holds the cursor of the last page received; before any page it is built from null.
     */
    private AlbumsResponse albumsResponse = new AlbumsResponse(null);
    private boolean loading;

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        load(null);
    }

    public void loadMoreAlbums() {
        load(albumsResponse.getPaging().getCursors().getAfter());
    }

    private void load(String after) {
        // A call made while a page is loading is dropped, so the same page cannot be requested
        // twice.
        if (loading) {
            return;
        }
        loading = true;
        getViewState().showProgress();
        FacebookGraph.loadPage("me/albums", "id,name,count,picture{url}", after, new FacebookGraph.PageCallback() {
            @Override
            public void onPage(JSONObject page) {
                // Cleared before the view is told, so a load-more started from showAlbums is not
                // dropped.
                loading = false;
                getViewState().hideProgress();
                List<Album> loaded = new ArrayList<>();
                JSONArray data = page.optJSONArray("data");
                // A page without a data array adds nothing, and an album without picture data gets
                // a null picture url.
                for (int i = 0; data != null && i < data.length(); i++) {
                    JSONObject album = data.optJSONObject(i);
                    JSONObject picture = album.optJSONObject("picture");
                    JSONObject pictureData = picture == null ? null : picture.optJSONObject("data");
                    loaded.add(new Album(album.optString("id"), album.optString("name"), album.optInt("count"),
                            pictureData == null ? null : pictureData.optString("url")));
                }
                albumsResponse = new AlbumsResponse(FacebookGraph.nextCursor(page));
                albums.addAll(loaded);
                // Tests the whole list, so onEmpty fires only while no page has brought any album.
                if (albums.isEmpty()) {
                    getViewState().onEmpty();
                }
                // Only this page's albums go to the view.
                getViewState().showAlbums(loaded, albumsResponse.getPaging().getCursors().getAfter() != null);
            }

            @Override
            public void onError(String message) {
                // The stored cursor is left unchanged, so the next loadMoreAlbums asks for the
                // same page again.
                loading = false;
                getViewState().hideProgress();
                getViewState().showError(message);
            }
        });
    }

    public void onAlbumSelected(String id, String name) {
        getViewState().openAlbumPhotos(id, name);
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public AlbumsResponse getAlbumsResponse() {
        return albumsResponse;
    }
}
