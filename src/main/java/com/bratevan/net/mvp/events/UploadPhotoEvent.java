package com.bratevan.net.mvp.events;

import belrevia.core.utils.domain.models.Photo;

/**
 * EventBus event: a photo was added to the member's photos.
 */
public class UploadPhotoEvent {
    private final Photo photo;
    private final boolean success;

    public UploadPhotoEvent(Photo photo, boolean success) {
        this.photo = photo;
        this.success = success;
    }

    public Photo getPhoto() {
        return photo;
    }

    public boolean isSuccess() {
        return success;
    }
}
