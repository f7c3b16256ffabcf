package com.bratevan.net.mvp.events;

/**
 * The member's gender changed: screens that depend on it redraw.
 */
public class RefreshScreenEvent {
}
