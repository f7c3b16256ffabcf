package com.bratevan.net.models.entities.innernotifications;

/** The member who started or stopped typing to this member. */
public class TypingData {
    int memberId;

    public int getMemberId() {
        return memberId;
    }
}
