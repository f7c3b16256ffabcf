/*
 * Collects the Facebook photos the member toggles in the import grid and reports the selection
 * count to the view after each toggle. It registers on the default EventBus when built and
 * unregisters in onDestroy, so toggle events reach it for the presenter's whole life.
 * getSelectedPhotos returns the live list itself, while loadSelectedPhotos hands the view a copy;
 * the access token is only held here for the album screens to set and read back.
 */
package com.bratevan.net.mvp.presenters;

import com.arellomobile.mvp.InjectViewState;
import com.bratevan.net.mvp.events.AddSocialNetworkPhotoSelectEvent;
import com.bratevan.net.mvp.models.facebook.photos.Photo;
import com.bratevan.net.mvp.views.AddSocialNetworkPhotoView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Holds the Facebook photos chosen across albums (the grid posts each toggle on the EventBus) and
 * the sign-in token the album lists use.
 */
@InjectViewState
public class AddSocialNetworkPhotoPresenter extends ParentMvpPresenter<AddSocialNetworkPhotoView> {

    private final ArrayList<Photo> selectedPhotos = new ArrayList<>();
    private String accessToken;

    public AddSocialNetworkPhotoPresenter() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onPhotoSelectEvent(AddSocialNetworkPhotoSelectEvent event) {
        Photo photo = event.getPhoto();
        // Dropping any entry with the same id first keeps each photo in the list at most once: a
        // repeated SELECTED replaces the old entry and UNSELECTED just removes it.
        removeById(photo.getId());
        if (event.getType() == AddSocialNetworkPhotoSelectEvent.Type.SELECTED) {
            selectedPhotos.add(photo);
        }
        getViewState().updateLoadButton(selectedPhotos.size());
    }

    private void removeById(String id) {
        for (int i = selectedPhotos.size() - 1; i >= 0; i--) {
            if (selectedPhotos.get(i).getId().equals(id)) {
                selectedPhotos.remove(i);
            }
        }
    }

    public ArrayList<Photo> getSelectedPhotos() {
        return selectedPhotos;
    }

    public void loadSelectedPhotos() {
        getViewState().onPhotosSelected(new ArrayList<>(selectedPhotos));
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
