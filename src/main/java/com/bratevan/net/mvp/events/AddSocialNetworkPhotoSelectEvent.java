/*
 * Immutable EventBus message that pairs a grid photo with whether it was selected or unselected;
 * AddSocialNetworkPhotoPresenter adds or removes that photo from its selection by id.
 */
package com.bratevan.net.mvp.events;

import com.bratevan.net.mvp.models.facebook.photos.Photo;

/**
 * A photo of the import grid was chosen or un-chosen.
 */
public class AddSocialNetworkPhotoSelectEvent {
    public enum Type {
        SELECTED, UNSELECTED
    }

    private final Type type;
    private final Photo photo;

    public AddSocialNetworkPhotoSelectEvent(Type type, Photo photo) {
        this.type = type;
        this.photo = photo;
    }

    public Type getType() {
        return type;
    }

    public Photo getPhoto() {
        return photo;
    }
}
