package com.bratevan.net.mvp.events;

/**
 * EventBus event: the member's settings changed; settings screens reload them.
 */
public class UpdateSettingsEvent {
}
