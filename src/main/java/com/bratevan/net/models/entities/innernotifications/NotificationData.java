package com.bratevan.net.models.entities.innernotifications;

import com.google.gson.JsonObject;

import belrevia.core.utils.domain.models.review.ReviewData;

/**
 * One event of the stream. memberId: the other member the event is about; deviceUuid: the device
 * the member caused it from (null when another member caused it). The part for its type is set.
 */
public class NotificationData {
    InnerNotificationType type;
    int memberId;
    String deviceUuid;
    boolean showPopup;
    InnerNotification innerNotification;
    LikeData likeData;
    MessageData messageData;
    MessagesViewedData messagesViewedData;
    TypingData typingData;
    ReviewData reviewData;
    Boolean imageMessagesAllowed;
    JsonObject gift;

    public InnerNotificationType getType() {
        return type;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public boolean shouldShowPopup() {
        return showPopup && innerNotification != null;
    }

    public InnerNotification getInnerNotification() {
        return innerNotification;
    }

    public LikeData getLikeData() {
        return likeData;
    }

    public MessageData getMessageData() {
        return messageData;
    }

    public MessagesViewedData getMessagesViewedData() {
        return messagesViewedData;
    }

    public TypingData getTypingData() {
        return typingData;
    }

    public ReviewData getReviewData() {
        return reviewData;
    }

    public Boolean getImageMessagesAllowed() {
        return imageMessagesAllowed;
    }

    public JsonObject getGift() {
        return gift;
    }
}
