package com.bratevan.net.presentation.innernotifications;

/** What shows the in-app notifications (the service, over the current screen). */
public interface InnerNotificationView {
}
