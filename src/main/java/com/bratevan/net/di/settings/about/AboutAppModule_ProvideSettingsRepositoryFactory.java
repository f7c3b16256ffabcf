/*
 * Builds SettingsRepository for Dagger from AboutAppModule, resolving its two dependencies through
 * providers only when get() is called. get() hands the stored module and providers to the static
 * provideInstance. That method pulls one SettingsApiService and one SaveSettingsMapper and passes
 * them to the module's provideSettingsRepository via proxyProvideSettingsRepository.
 */
package com.bratevan.net.di.settings.about;

import com.bratevan.net.data.settings.SettingsApiService;
import com.bratevan.net.models.mappers.settings.SaveSettingsMapper;
import com.bratevan.net.repositories.settings.SettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AboutAppModule_ProvideSettingsRepositoryFactory implements Factory<SettingsRepository> {
  private final AboutAppModule module;

  /**
   * Kept as providers rather than instances, so each get() asks them for values at call time and
   * any scoping those providers apply is respected.
   */
  private final Provider<SettingsApiService> settingsApiServiceProvider;

  private final Provider<SaveSettingsMapper> saveSettingsMapperProvider;

  public AboutAppModule_ProvideSettingsRepositoryFactory(AboutAppModule module,
      Provider<SettingsApiService> settingsApiServiceProvider,
      Provider<SaveSettingsMapper> saveSettingsMapperProvider) {
    this.module = module;
    this.settingsApiServiceProvider = settingsApiServiceProvider;
    this.saveSettingsMapperProvider = saveSettingsMapperProvider;
  }

  @Override
  public SettingsRepository get() {
    return provideInstance(module, settingsApiServiceProvider, saveSettingsMapperProvider);
  }

  public static SettingsRepository provideInstance(AboutAppModule module,
      Provider<SettingsApiService> settingsApiServiceProvider,
      Provider<SaveSettingsMapper> saveSettingsMapperProvider) {
    // The service provider is queried before the mapper provider, so any side effects of resolving
    // them happen in that order.
    return proxyProvideSettingsRepository(module, settingsApiServiceProvider.get(), saveSettingsMapperProvider.get());
  }

  public static AboutAppModule_ProvideSettingsRepositoryFactory create(AboutAppModule module,
      Provider<SettingsApiService> settingsApiServiceProvider,
      Provider<SaveSettingsMapper> saveSettingsMapperProvider) {
    return new AboutAppModule_ProvideSettingsRepositoryFactory(module, settingsApiServiceProvider, saveSettingsMapperProvider);
  }

  public static SettingsRepository proxyProvideSettingsRepository(AboutAppModule instance,
      SettingsApiService settingsApiService, SaveSettingsMapper saveSettingsMapper) {
    // Rejects a null repository from the module with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideSettingsRepository(settingsApiService, saveSettingsMapper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
