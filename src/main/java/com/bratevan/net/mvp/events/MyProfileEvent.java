package com.bratevan.net.mvp.events;

/**
 * EventBus event about the member's own profile.
 */
public class MyProfileEvent {
    public enum Event {
        MAKE_INVISIBLE
    }

    private final Event event;

    public MyProfileEvent(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }
}
