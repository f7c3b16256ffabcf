package com.bratevan.net.models.entities.innernotifications;

import belrevia.core.utils.rest.MessageServerModel;

import java.util.Collections;
import java.util.List;

/** One answer of the long-poll event stream: the member's new events. */
public class InnerNotificationsEntity extends MessageServerModel {
    List<NotificationData> notifications;
    /** Whether the app may show popups for these events at all. */
    boolean popupsEnabled;

    public List<NotificationData> getNotifications() {
        return notifications == null ? Collections.emptyList() : notifications;
    }

    public boolean isPopupsEnabled() {
        return popupsEnabled;
    }
}
