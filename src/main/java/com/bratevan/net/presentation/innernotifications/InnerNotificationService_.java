package com.bratevan.net.presentation.innernotifications;

/**
 * Generated subclass, the one the manifest registers and the host binds. The service declares no
 * @ServiceAction, so there is no intent builder and nothing to dispatch.
 */
public final class InnerNotificationService_ extends InnerNotificationService {
}
