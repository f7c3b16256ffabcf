/*
 * Gson matches the event stream's "type" string through SerializedName, so a constant can be
 * renamed freely, but its annotation string must stay equal to the server's value. Only some kinds
 * have a popup target in AppBinder; the rest open the start screen when tapped.
 */
package com.bratevan.net.models.entities.innernotifications;

import com.google.gson.annotations.SerializedName;

/**
 * Kinds of events in the long-poll stream (their "type" field).
 */
public enum InnerNotificationType {
    /**
     * A tap on either like kind opens the sympathies list.
     */
    @SerializedName("like") LIKE,
    @SerializedName("like_match") LIKE_MATCH,
    @SerializedName("message") MESSAGE,
    @SerializedName("visit") VISIT,
    @SerializedName("gift") GIFT,
    @SerializedName("messages_read") MESSAGES_READ,
    @SerializedName("new_messages_viewed") NEW_MESSAGES_VIEWED,
    @SerializedName("all_new_messages_viewed") ALL_NEW_MESSAGES_VIEWED,
    @SerializedName("new_likes_viewed") NEW_LIKES_VIEWED,
    @SerializedName("new_gifts_viewed") NEW_GIFTS_VIEWED,
    @SerializedName("new_visit_viewed") NEW_VISIT_VIEWED,
    @SerializedName("start_typing") START_TYPING,
    @SerializedName("stop_typing") STOP_TYPING,
    @SerializedName("counters") COUNTERS,
    @SerializedName("profile_changed") PROFILE_CHANGED,
    @SerializedName("debug_trial_tariff") DEBUG_TRIAL_TARIFF,
    @SerializedName("debug_trial_tariff_first_touch") DEBUG_TRIAL_TARIFF_FIRST_TOUCH,
    @SerializedName("show_review_alert") SHOW_REVIEW_ALERT,
    @SerializedName("image_messages_allowing_status_changed") IMAGE_MESSAGES_ALLOWING_STATUS_CHANGED,
    /**
     * A tap on either photo-check result opens the member's photos.
     */
    @SerializedName("photos_accepted") PHOTOS_ACCEPTED,
    @SerializedName("photos_declined") PHOTOS_DECLINED
}
