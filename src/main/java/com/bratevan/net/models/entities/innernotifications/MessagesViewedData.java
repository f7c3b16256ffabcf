package com.bratevan.net.models.entities.innernotifications;

/** The member read the messages of this chat on another device. */
public class MessagesViewedData {
    int memberId;

    public int getMemberId() {
        return memberId;
    }
}
