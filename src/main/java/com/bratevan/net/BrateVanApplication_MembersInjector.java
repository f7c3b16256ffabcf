/*
 * Copies ten dependencies onto the application's fields in a single static call. The class cannot
 * be instantiated, so it serves only as a holder for injectMembers.
 */
package com.bratevan.net;

import com.bratevan.net.di.appscope.worker.BelreviaWorkerFactory;

import java.util.Map;

import belrevia.core.utils.DispatchersProvider;
import belrevia.feature.activity_manager.api.ActivityManagerFeatureApi;
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource;
import belrevia.feature.popups.api.PopupsFeatureApi;
import belrevia.feature.server_driven_app_config.api.ServerDrivenAppConfigFeatureApi;
import belrevia.feature.widget_favorite_members.api.FavoriteMembersWidgetApi;
import belrevia.widget.new_members.api.NewMembersWidgetApi;

/**
 * Sets the application's @Inject fields (it sits in the application's package, as Dagger's
 * members injectors do, because the fields are package-private).
 */
public final class BrateVanApplication_MembersInjector {
  /**
   * Private, so no instance can be made; injectMembers is static.
   */
  private BrateVanApplication_MembersInjector() {
  }

  /**
   * These are plain field stores in parameter order with no null checks, so a null argument simply
   * leaves that field null. Nothing here depends on the order of the assignments, since each one
   * writes a separate field.
   */
  public static void injectMembers(BrateVanApplication instance, DispatchersProvider dispatchersProvider,
      BelreviaWorkerFactory workerFactory, ServerDrivenAppConfigFeatureApi serverDrivenAppConfigApi,
      Map dependencyProviders, NewMembersWidgetApi newMembersWidgetApi,
      FavoriteMembersWidgetApi favoriteMembersWidgetApi, GlobalNewsDataSource globalNewsDataSource,
      ActivityManagerFeatureApi activityManagerFeatureApi, PopupsFeatureApi popupsFeatureApi,
      ActivityLifecycleProcessing activityLifecycleCallbacks) {
    instance.dispatchersProvider = dispatchersProvider;
    instance.workerFactory = workerFactory;
    instance.serverDrivenAppConfigApi = serverDrivenAppConfigApi;
    // The map is raw-typed and stored as it is, so its key and value types are not checked at this
    // point.
    instance.dependencyProviders = dependencyProviders;
    instance.newMembersWidgetApi = newMembersWidgetApi;
    instance.favoriteMembersWidgetApi = favoriteMembersWidgetApi;
    instance.globalNewsDataSource = globalNewsDataSource;
    instance.activityManagerFeatureApi = activityManagerFeatureApi;
    instance.popupsFeatureApi = popupsFeatureApi;
    instance.activityLifecycleCallbacks = activityLifecycleCallbacks;
  }
}
