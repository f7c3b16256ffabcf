package com.bratevan.net.presentation.innernotifications;

import com.bratevan.net.business.innernotifications.InnerNotificationsInteractor;

import belrevia.core.utils.SchedulersProvider;
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource;

/**
 * Sets the service's injected fields (in the service's package, as Dagger's members injectors are,
 * because the fields are package-private).
 */
public final class InnerNotificationService_MembersInjector {
  private InnerNotificationService_MembersInjector() {
  }

  public static void injectMembers(InnerNotificationService instance,
      InnerNotificationsInteractor innerNotificationsInteractor, SchedulersProvider schedulersProvider,
      GlobalNewsDataSource globalNewsDataSource) {
    instance.innerNotificationsInteractor = innerNotificationsInteractor;
    instance.schedulersProvider = schedulersProvider;
    instance.globalNewsDataSource = globalNewsDataSource;
  }
}
