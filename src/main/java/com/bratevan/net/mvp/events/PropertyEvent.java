package com.bratevan.net.mvp.events;

/**
 * EventBus event: profile parameters were saved; sender is the class that saved them.
 */
public class PropertyEvent {
    private final Class<?> sender;

    public PropertyEvent(Class<?> sender) {
        this.sender = sender;
    }

    public Class<?> getSender() {
        return sender;
    }
}
