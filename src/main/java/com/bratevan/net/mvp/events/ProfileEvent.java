package com.bratevan.net.mvp.events;

/**
 * A change on a profile screen, e.g. the photo the member paged to in the full-screen gallery.
 */
public class ProfileEvent {
    public enum EventProfile {
        UPDATE_POSITION_PHOTO
    }

    private final EventProfile event;
    private final String profileId;
    private final int position;

    public ProfileEvent(EventProfile event, String profileId, int position) {
        this.event = event;
        this.profileId = profileId;
        this.position = position;
    }

}
