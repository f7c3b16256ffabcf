package com.bratevan.net.models.entities.innernotifications;

import org.parceler.Parcel;

/**
 * What the in-app popup shows for an event, and what a tap on it opens (passed to AppActivity with
 * Parceler).
 */
@Parcel
public class InnerNotification {
    InnerNotificationType type;
    int memberId;
    String text;
    String pictureUrl;
    /** 1 male, 2 female: picks the avatar placeholder */
    int genderType;

    public InnerNotification() {
    }

    public InnerNotificationType getType() {
        return type;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getText() {
        return text;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public int getGenderType() {
        return genderType;
    }
}
