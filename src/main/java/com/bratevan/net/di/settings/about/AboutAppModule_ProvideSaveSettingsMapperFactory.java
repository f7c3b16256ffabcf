/*
 * Supplies SaveSettingsMapper instances from AboutAppModule to Dagger. get() goes through the
 * static provideInstance, which calls the module's provideSaveSettingsMapper via
 * proxyProvideSaveSettingsMapper, and create builds a factory bound to one module instance.
 */
package com.bratevan.net.di.settings.about;

import com.bratevan.net.models.mappers.settings.SaveSettingsMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AboutAppModule_ProvideSaveSettingsMapperFactory implements Factory<SaveSettingsMapper> {
  private final AboutAppModule module;

  public AboutAppModule_ProvideSaveSettingsMapperFactory(AboutAppModule module) {
    this.module = module;
  }

  @Override
  public SaveSettingsMapper get() {
    return provideInstance(module);
  }

  public static SaveSettingsMapper provideInstance(AboutAppModule module) {
    return proxyProvideSaveSettingsMapper(module);
  }

  public static AboutAppModule_ProvideSaveSettingsMapperFactory create(AboutAppModule module) {
    return new AboutAppModule_ProvideSaveSettingsMapperFactory(module);
  }

  public static SaveSettingsMapper proxyProvideSaveSettingsMapper(AboutAppModule instance) {
    // A null from the module's provider method throws a NullPointerException with this message,
    // because the binding is not declared nullable.
    return Preconditions.checkNotNull(
        instance.provideSaveSettingsMapper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
