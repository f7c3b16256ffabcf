package com.bratevan.net.presentation.settings.about;

import com.bratevan.net.ContextHolder;
import com.bratevan.net.business.settings.about.AboutAppInteractor;

import belrevia.core.utils.SchedulersProvider;

/**
 * Fills the injected fields of AboutAppActivity (written by hand in the shape Dagger generates).
 */
public final class AboutAppActivity_MembersInjector {
  private AboutAppActivity_MembersInjector() {
  }

  public static void injectMembers(AboutAppActivity instance, AboutAppInteractor interactor,
      SchedulersProvider schedulersProvider, ContextHolder contextHolder) {
    instance.interactor = interactor;
    instance.schedulersProvider = schedulersProvider;
    instance.contextHolder = contextHolder;
  }
}
