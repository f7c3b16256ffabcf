package com.bratevan.net.models.entities.innernotifications;

/** A like event: who liked the member. */
public class LikeData {
    String username;

    public String getUsername() {
        return username;
    }
}
